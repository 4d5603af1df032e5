/*
 * Handles the guest-login reply. It parses the reply with Gson and passes it to AccountManager
 * when ret is 0. Failures are reported with first code 1; the second code is 1 for a non-zero ret
 * and 3 for a missing common block or a transport error.
 */
package cmgame.account;

import android.util.Log;

import com.cmcm.cmgame.bean.LoginInfoBean;
import com.google.gson.Gson;

import game.sdk.core.report.RequestErrorReporter;
import game.sdk.core.util.HttpClient;

public class GuestLoginCallback implements HttpClient.HttpCallback {
    public final AccountManager accountManager;

    public GuestLoginCallback(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onResponse(String response) {
        LoginInfoBean loginInfoBean = new Gson().fromJson(response, LoginInfoBean.class);
        if (loginInfoBean.getRespCommon() != null) {
            int ret = loginInfoBean.getRespCommon().getRet();
            if (ret == 0) {
                Log.i("gamesdk_Request", "游客登录成功");
                // There is no token check here; updateLoginInfo rejects an empty token itself and
                // reports (1, 2).
                AccountManager.applyLoginInfo(accountManager, loginInfoBean);
                return;
            }
            Log.e("gamesdk_Request", "游客登录失败，ret：" + ret);
            new RequestErrorReporter().report(1, 1, "请求失败");
            return;
        }
        Log.e("gamesdk_Request", "游客登录数据异常");
        new RequestErrorReporter().report(1, 3, "请求异常");
    }

    @Override
    public void onError(Throwable error) {
        Log.e("gamesdk_Request", "游客登录失败", error);
        new RequestErrorReporter().report(1, 3, "请求异常");
    }
}

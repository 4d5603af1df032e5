/*
 * Handles the auth-login reply. It parses the reply with Gson as LoginInfoBean and applies it
 * through AccountManager only when ret is 0 and the token is non-empty. Each failure is reported
 * with first code 4; the second code is 2 for an empty token, 1 for a non-zero ret, and 3 for a
 * missing common block or a transport error.
 */
package cmgame.account;

import android.util.Log;

import com.cmcm.cmgame.bean.LoginInfoBean;
import com.google.gson.Gson;

import game.sdk.core.report.RequestErrorReporter;
import game.sdk.core.util.HttpClient;

public class AuthLoginCallback implements HttpClient.HttpCallback {
    public final AccountManager accountManager;

    public AuthLoginCallback(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onResponse(String response) {
        LoginInfoBean loginInfoBean = new Gson().fromJson(response, LoginInfoBean.class);
        // A missing common response block means the body did not have the expected shape.
        if (loginInfoBean.getRespCommon() != null) {
            int ret = loginInfoBean.getRespCommon().getRet();
            if (ret == 0) {
                Log.i("gamesdk_Request", "AuthLogin成功");
                // Checked here so that an empty token is reported under code 4; updateLoginInfo
                // would report it under code 1.
                if (loginInfoBean.getUserInfo().getToken().isEmpty()) {
                    Log.i("gamesdk_Request", "performAuthLogin，token为空");
                    new RequestErrorReporter().report(4, 2, "请求到的数据为空");
                    return;
                }
                AccountManager.applyLoginInfo(accountManager, loginInfoBean);
                return;
            }
            Log.e("gamesdk_Request", "AuthLogin失败，ret：" + ret);
            new RequestErrorReporter().report(4, 1, "请求失败");
            return;
        }
        Log.e("gamesdk_Request", "AuthLogin数据异常");
        new RequestErrorReporter().report(4, 3, "请求异常");
    }

    @Override
    public void onError(Throwable error) {
        Log.e("gamesdk_Request", "请求AuthLogin接口异常了：", error);
        new RequestErrorReporter().report(4, 3, "请求异常");
    }
}

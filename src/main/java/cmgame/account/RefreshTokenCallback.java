/*
 * Handles the token refresh reply. With ret 0 and a non-empty new token, it stores the token
 * through AccountManager and records the current time, which refreshToken checks to skip further
 * refreshes that day. A non-empty restore payload in the same reply is also stored and passed to
 * the account listener. Any other outcome is reported with first code 2 and changes nothing.
 */
package cmgame.account;

import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmgame.bean.RefreshTokenBean;
import com.google.gson.Gson;

import game.sdk.core.GameAccountListener;
import game.sdk.core.util.AppContext;
import game.sdk.core.util.HttpClient;
import game.sdk.core.util.SpStore;
import game.sdk.core.report.RequestErrorReporter;

public class RefreshTokenCallback implements HttpClient.HttpCallback {
    public final AccountManager accountManager;

    public RefreshTokenCallback(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onResponse(String response) {
        RefreshTokenBean refreshTokenBean = new Gson().fromJson(response, RefreshTokenBean.class);
        if (refreshTokenBean.getRespCommon() != null) {
            int ret = refreshTokenBean.getRespCommon().getRet();
            if (ret == 0) {
                if (!TextUtils.isEmpty(refreshTokenBean.getRefreshToken())) {
                    Log.i("gamesdk_Request", "刷新token成功");
                    AccountManager.applyToken(accountManager, refreshTokenBean.getRefreshToken());
                    // Recorded only after a successful refresh, so a failed refresh is tried again
                    // on the next refreshToken call.
                    SpStore.putLong("key_last_refresh_token", System.currentTimeMillis());
                    // An empty payload keeps the one already stored; a new one is stored before
                    // the listener is told.
                    if (!TextUtils.isEmpty(refreshTokenBean.getRestorePayload())) {
                        AccountManager.applyRestorePayload(accountManager, refreshTokenBean.getRestorePayload());
                        GameAccountListener accountListener = AppContext.getAccountListener();
                        if (accountListener != null) {
                            accountListener.onGameAccount(refreshTokenBean.getRestorePayload());
                            return;
                        }
                        return;
                    }
                    return;
                }
                new RequestErrorReporter().report(2, 2, "请求到的数据为空");
                return;
            }
            Log.e("gamesdk_Request", "刷新token失败，ret：" + ret);
            new RequestErrorReporter().report(2, 3, "请求异常");
            return;
        }
        Log.e("gamesdk_Request", "刷新token数据异常");
        new RequestErrorReporter().report(2, 1, "请求失败");
    }

    @Override
    public void onError(Throwable error) {
        Log.e("gamesdk_Request", "请求刷新token接口异常了：", error);
        new RequestErrorReporter().report(2, 3, "请求异常");
    }
}

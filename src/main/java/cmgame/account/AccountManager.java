/*
 * Keeps the current account and runs the three account requests against the server. login picks a
 * restore-payload login when a payload is stored or pending, and a guest login otherwise. Each
 * request posts the same common JSON body with signed headers, and its callback feeds the reply
 * back through applyLoginInfo, applyToken or applyRestorePayload. Token, uid and restore payload
 * are read from the in-memory UserInfoBean when one is set and from SpStore otherwise, so they
 * survive restarts. The userInfo reference is guarded by lock.
 */
package cmgame.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmgame.bean.LoginInfoBean;
import com.cmcm.cmgame.bean.UserInfoBean;
import com.gm.commonlib.gpvm;
import com.google.gson.JsonObject;

import game.sdk.core.GameAccountListener;
import game.sdk.core.report.RequestErrorReporter;
import game.sdk.core.util.AppContext;
import game.sdk.core.util.ConfigHelper;
import game.sdk.core.util.DeviceUtils;
import game.sdk.core.util.HttpClient;
import game.sdk.core.util.SpStore;
import game.sdk.core.util.VersionUtils;

import okhttp3.Headers;
import okhttp3.RequestBody;

import java.util.Random;

public class AccountManager {
    /**
     * Guards userInfo; getUserInfo, setUserInfo and updateLoginInfo all take it, so a reader never
     * sees a half-applied login reply.
     */
    public final Object lock = new Object();
    /**
     * Payload held in memory only; resolveRestorePayload copies it into storage when the stored
     * payload is empty.
     */
    public String pendingRestorePayload;
    /**
     * Null until a login reply is applied; while it is null, the getters fall back to the SpStore
     * cache.
     */
    public UserInfoBean userInfo;

    /**
     * Holder idiom: the instance is created on the first getInstance() call, with class-init thread
     * safety.
     */
    private static final class SingletonHolder {
        public static final AccountManager instance = new AccountManager();

        public static AccountManager getInstance() {
            return instance;
        }
    }

    public AccountManager() {
    }

    public static void applyLoginInfo(AccountManager accountManager, LoginInfoBean loginInfoBean) {
        accountManager.updateLoginInfo(loginInfoBean);
    }

    public static void applyRestorePayload(AccountManager accountManager, String restorePayload) {
        accountManager.setRestorePayload(restorePayload);
    }

    public static void applyToken(AccountManager accountManager, String token) {
        accountManager.setToken(token);
    }

    public static AccountManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Does nothing when a token exists, in memory or cached. Otherwise a non-empty restore payload
     * selects authLogin, else guestLogin. Both are asynchronous, so isLoggedIn stays false until
     * the callback applies the reply.
     */
    public void login() {
        if (!getInstance().isLoggedIn()) {
            if (!TextUtils.isEmpty(resolveRestorePayload())) {
                authLogin();
            } else {
                getInstance().guestLogin();
            }
        }
    }

    /**
     * The stored payload wins; else the pending one is persisted and returned; else an empty
     * string. Persisting matters before authLogin because buildCommonJson reads getRestorePayload,
     * not pendingRestorePayload.
     */
    public final String resolveRestorePayload() {
        String restorePayload = getRestorePayload();
        Log.i("gamesdk_Request", "getTrulyRestorePayload restorePayLoad empty: " + TextUtils.isEmpty(restorePayload) + " tmpRestorePayLoad empty: " + TextUtils.isEmpty(this.pendingRestorePayload));
        if (!TextUtils.isEmpty(restorePayload)) {
            return restorePayload;
        }
        if (!TextUtils.isEmpty(this.pendingRestorePayload)) {
            setRestorePayload(this.pendingRestorePayload);
            return this.pendingRestorePayload;
        }
        return "";
    }

    public void refreshToken() {
        if (!isLoggedIn()) {
            Log.i("gamesdk_Request", "未登录，不需要刷新token");
            return;
        }
        // Millisecond time of the last successful refresh, written by RefreshTokenCallback; 0
        // means never, and a time on the same day (per ConfigHelper.isSameDay) skips the request.
        long lastRefreshTime = SpStore.getLong("key_last_refresh_token", 0L);
        if (lastRefreshTime > 0 && ConfigHelper.isSameDay(lastRefreshTime)) {
            Log.i("gamesdk_Request", "今天刷新token已完成");
            return;
        }
        Log.i("gamesdk_Request", "开始刷新token");
        String url = ApiUrls.refreshTokenUrl;
        // Only absolute http or https URLs are posted; for example an empty base URL leaves
        // "/xyx_sdk/user/refresh_token", which is rejected here.
        if (TextUtils.isEmpty(url) || !(url.startsWith("http:") || url.startsWith("https:"))) {
            Log.i("gamesdk_Request", "performRefreshToken error and url: " + url);
            return;
        }
        // The one string is both the signed header input and the body; building it twice would
        // give a different request_id and echo_token, so the header would not match the body.
        String commonJson = buildCommonJson();
        HttpClient.postRequest(url, buildRequest(commonJson), RequestBody.create(HttpClient.secretKey, commonJson), new RefreshTokenCallback(this));
    }

    public void clearLocalCache() {
        SessionManager.clear();
    }

    public final void guestLogin() {
        Log.d("gamesdk_Request", "get tourist account");
        String url = ApiUrls.touristLoginUrl;
        if (TextUtils.isEmpty(url) || !(url.startsWith("http:") || url.startsWith("https:"))) {
            Log.i("gamesdk_Request", "guestLogin error and url: " + url);
            return;
        }
        String commonJson = buildCommonJson();
        HttpClient.postRequest(url, buildRequest(commonJson), RequestBody.create(HttpClient.secretKey, commonJson), new GuestLoginCallback(this));
    }

    public final void authLogin() {
        Log.i("gamesdk_Request", "开始AuthLogin");
        String url = ApiUrls.authLoginUrl;
        if (TextUtils.isEmpty(url) || !(url.startsWith("http:") || url.startsWith("https:"))) {
            Log.i("gamesdk_Request", "performAuthLogin error and url: " + url);
            return;
        }
        String commonJson = buildCommonJson();
        HttpClient.postRequest(url, buildRequest(commonJson), RequestBody.create(HttpClient.secretKey, commonJson), new AuthLoginCallback(this));
    }

    /**
     * Accepts the reply only when it has a non-empty token. It then updates memory and the four
     * SpStore keys, passes a non-empty restore payload to the account listener, and notifies
     * SessionManager. Otherwise it reports codes (1, 2) and changes nothing. The listener and
     * notifyChanged run while lock is held.
     */
    public final void updateLoginInfo(LoginInfoBean loginInfoBean) {
        synchronized (this.lock) {
            UserInfoBean userInfo = loginInfoBean.getUserInfo();
            if (userInfo != null && !userInfo.getToken().isEmpty()) {
                Log.i("gamesdk_Request", "updateLoginInfo has restorePayLoad: " + !TextUtils.isEmpty(userInfo.getRestorePayLoad()));
                setUserInfo(userInfo);
                SpStore.putString("key_biz_token_cache", userInfo.getToken());
                SpStore.putLong("key_user_id_cache", userInfo.getUid());
                SpStore.putString("key_restore_payload_cache", userInfo.getRestorePayLoad());
                SpStore.putBoolean("key_account_is_login", true);
                GameAccountListener accountListener = AppContext.getAccountListener();
                if (!TextUtils.isEmpty(userInfo.getRestorePayLoad()) && accountListener != null) {
                    accountListener.onGameAccount(userInfo.getRestorePayLoad());
                }
                SessionManager.notifyChanged();
                return;
            }
            Log.e("gamesdk_Request", "更新用户数据，token为空");
            new RequestErrorReporter().report(1, 2, "请求到的数据为空");
        }
    }

    /**
     * Once userInfo is set, only its token counts, even if the cached token differs.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    public String getToken() {
        if (getUserInfo() != null) {
            return getUserInfo().getToken();
        }
        return SpStore.getString("key_biz_token_cache", "");
    }

    public long getUid() {
        if (getUserInfo() != null) {
            return getUserInfo().getUid();
        }
        return SpStore.getLong("key_user_id_cache", 0L);
    }

    public String getRestorePayload() {
        if (getUserInfo() != null) {
            return getUserInfo().getRestorePayLoad();
        }
        return SpStore.getString("key_restore_payload_cache", "");
    }

    /**
     * Writes both places, so the value holds whether or not userInfo is loaded, and SpStore keeps
     * it for the next start; setRestorePayload follows the same pattern.
     */
    public final void setToken(String token) {
        if (getUserInfo() != null) {
            getUserInfo().setToken(token);
        }
        SpStore.putString("key_biz_token_cache", token);
    }

    public final void setRestorePayload(String restorePayload) {
        if (getUserInfo() != null) {
            getUserInfo().setRestorePayLoad(restorePayload);
        }
        SpStore.putString("key_restore_payload_cache", restorePayload);
    }

    public final UserInfoBean getUserInfo() {
        UserInfoBean userInfoBean;
        synchronized (this.lock) {
            userInfoBean = this.userInfo;
        }
        return userInfoBean;
    }

    public final void setUserInfo(UserInfoBean userInfoBean) {
        synchronized (this.lock) {
            this.userInfo = userInfoBean;
        }
    }

    /**
     * Wraps the params as {"common":{...}}; each call builds a fresh CommonParams, so request_id
     * and echo_token change every time.
     */
    public final String buildCommonJson() {
        return "{\"common\":" + new CommonParams().toJson() + "}";
    }

    /**
     * Every account request carries these headers. X-Md5-Secret is gpvm.stringFromJNI over the
     * exact body string and its length, so it must be built from the body that is actually sent.
     * X-Ts is in seconds.
     */
    public final Headers buildRequest(String body) {
        Headers.Builder builder = new Headers.Builder();
        String md5Secret = gpvm.stringFromJNI(body, body.length());
        String accessKey = AppContext.getAppId() + ":YOUR_ACCESS_KEY";
        builder.add("X-Md5-Secret", md5Secret);
        builder.add("X-Access-Key", accessKey);
        builder.add("X-Ts", currentTimestamp());
        builder.add("X-Cf-Appid", AppContext.getAppId());
        builder.add("X-Cf-Uid", Long.toString(AppContext.getCmUid()));
        return builder.build();
    }

    /**
     * Unix time in whole seconds; for example 1700000000123 ms gives "1700000000".
     */
    public final String currentTimestamp() {
        return Long.toString(System.currentTimeMillis() / 1000);
    }

    /**
     * Holds a Gson JsonObject that subclasses fill before serializing.
     */
    public static class JsonParams {
        public JsonObject json = new JsonObject();
    }

    public static class CommonParams extends JsonParams {
        /**
         * token and restore_payload come from the singleton's getters, not from the instance
         * sending the request; uid is the AppContext id, not the account uid.
         */
        public String toJson() {
            Context context = AppContext.getContext();
            this.json.addProperty("app_id", AppContext.getAppId());
            this.json.addProperty("device_id", DeviceUtils.getDeviceId(context));
            this.json.addProperty("client_ver", Integer.toString(VersionUtils.getVersionCode(context)));
            this.json.addProperty("client_cn", "");
            this.json.addProperty("client_iid", AppContext.getIid());
            this.json.addProperty("token", AccountManager.getInstance().getToken());
            this.json.addProperty("uid", Long.toString(AppContext.getCmUid()));
            this.json.addProperty("restore_payload", AccountManager.getInstance().getRestorePayload());
            this.json.addProperty("echo_token", Long.toString(System.currentTimeMillis() / 1000));
            this.json.addProperty("access_key", "YOUR_ACCESS_KEY");
            this.json.addProperty("request_id", generateRequestId());
            return this.json.toString();
        }

        /**
         * Hex of the current millis, a dash, then hex of a random int in [0, Integer.MAX_VALUE);
         * for example 255 ms and 16 give "ff-10".
         */
        public final String generateRequestId() {
            return Long.toHexString(System.currentTimeMillis()) + "-" + Integer.toHexString(new Random().nextInt(Integer.MAX_VALUE));
        }
    }
}

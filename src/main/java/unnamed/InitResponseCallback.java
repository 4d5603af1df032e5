/*
 * Handles the init response. A non-zero code is reported to SdkManager's InitCallback as an
 * InitBean carrying only code and message. Code 0 is parsed in full with fastjson and reported,
 * and its token and URL are saved to preferences with the app key. When heartbeatFlag is 1 and the
 * heartbeat objects exist, the heartbeat loop starts at once; the token and app key saved here are
 * what sendHeartbeat later reads and signs with.
 */
package unnamed;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.appcpx.sdk.common.bean.InitBean;
import com.appcpx.sdk.common.listener.IHttpCallback;

import org.json.JSONObject;

public class InitResponseCallback implements IHttpCallback {
    public final SdkManager sdkManager;
    public final String appKey;
    public final int heartbeatFlag;

    public InitResponseCallback(SdkManager sdkManager, String appKey, int heartbeatFlag) {
        this.sdkManager = sdkManager;
        this.appKey = appKey;
        this.heartbeatFlag = heartbeatFlag;
    }

    @Override
    public void onResponse(String json) {
        try {
            Log.e("heihei", "json数据：" + json);
            JSONObject response = new JSONObject(json);
            // optInt gives 0 when code is missing, so a body with no code field is treated as
            // success and parsed in full.
            int code = response.optInt("code");
            String message = response.optString("msg");
            if (code != 0) {
                InitBean failureResponse = new InitBean();
                failureResponse.setMsg(message);
                failureResponse.setCode(code);
                SdkManager.getCallback(this.sdkManager).onInit(failureResponse);
                return;
            }
            InitBean initResponse = JSON.parseObject(json, InitBean.class);
            // The callback runs before the preferences are written, so code inside onInit that
            // reads the token, URL or app key from preferences still sees the previous values.
            SdkManager.getCallback(this.sdkManager).onInit(initResponse);
            PrefsUtil.put(SdkManager.getContext(this.sdkManager), Constants.TOKEN_KEY, initResponse.getData().getToken());
            PrefsUtil.put(SdkManager.getContext(this.sdkManager), Constants.URL_KEY, initResponse.getData().getUrl());
            PrefsUtil.put(SdkManager.getContext(this.sdkManager), Constants.APP_KEY, this.appKey);
            // HeartbeatTask runs on the next handler turn and counts down from SdkManager's
            // current countdown value, which starts at the full interval.
            if (1 == this.heartbeatFlag && this.sdkManager.heartbeatHandler != null && this.sdkManager.heartbeatRunnable != null) {
                this.sdkManager.heartbeatHandler.removeCallbacks(this.sdkManager.heartbeatRunnable);
                this.sdkManager.heartbeatHandler.removeCallbacksAndMessages(null);
                this.sdkManager.heartbeatHandler.postDelayed(this.sdkManager.heartbeatRunnable, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Runs the SDK's init request and the repeating heartbeat that follows it. requestInit signs
 * device and app parameters with the caller's app key and sends them to the init endpoint;
 * InitResponseCallback stores the returned token and key and may start HeartbeatTask on
 * heartbeatHandler. HeartbeatTask counts countdown down once a second and calls sendHeartbeat,
 * whose response in HeartbeatResponseCallback resets countdown and starts the next round. Setting
 * the removeHttp preference stops the loop at the next heartbeat.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.common.util.info.AppInfoUtil;

import java.util.HashMap;
import java.util.Map;

public class SdkManager implements InitRequester {
    public InitCallback callback;
    /**
     * Shared with HeartbeatTask, which decrements it, and HeartbeatResponseCallback, which resets
     * it to the interval.
     */
    public int countdown = Constants.HEARTBEAT_INTERVAL;
    public Context context;
    /**
     * Handler's no-argument constructor binds to the constructing thread's Looper, so SdkManager
     * must be built on a thread that has one, such as the main thread.
     */
    public Handler heartbeatHandler = new HeartbeatHandler(this);
    public Runnable heartbeatRunnable = new HeartbeatTask(this);

    public SdkManager(Context context, InitCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static InitCallback getCallback(SdkManager sdkManager) {
        return sdkManager.callback;
    }

    public static Context getContext(SdkManager sdkManager) {
        return sdkManager.context;
    }

    /**
     * The context must be an Activity because it is cast for the request; uid is sent as given,
     * and oaid only when non-empty, under the key type.
     */
    @Override
    public void requestInit(String appKey, String uid, String oaid, int flag) {
        String appBundle = AppInfoUtil.getPackageName();
        Log.e("packname = ", appBundle);
        Map<String, Object> params = new HashMap<>();
        params.put("v", AppInfoUtil.getVersion());
        // Seconds since the epoch as text; SignUtil.sign parses it, and its value modulo 15
        // chooses where the app key is split.
        params.put("t", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("phone", "1");
        params.put("bundle", appBundle);
        String deviceId = "";
        // Without READ_PHONE_STATE no device field is sent; with it, IMEI is preferred, then MEID,
        // then android_id when both are empty.
        if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (TextUtils.isEmpty(DeviceUtil.getImei(this.context))) {
                if (TextUtils.isEmpty(DeviceUtil.getMeid(this.context))) {
                    deviceId = "";
                } else {
                    deviceId = DeviceUtil.getMeid(this.context);
                }
            } else {
                deviceId = DeviceUtil.getImei(this.context);
            }
            if (!TextUtils.isEmpty(deviceId)) {
                params.put("device", deviceId);
            } else {
                params.put("device", Settings.System.getString(this.context.getContentResolver(), "android_id"));
            }
        }
        params.put("uid", uid);
        Log.e("uid", uid);
        if (!TextUtils.isEmpty(oaid)) {
            params.put("type", oaid);
        }
        // The isdebug preference, default false, picks the debug or the production host; the
        // signed map, now including its s signature, is flattened into one query string for
        // HttpClient.request.
        HttpClient.request((Boolean) PrefsUtil.get(this.context, "isdebug", false) ? Constants.DEBUG_HOST + "app/sdk/init/" : Constants.HOST + "app/sdk/init/", SignUtil.buildQuery(SignUtil.sign(appKey, params)), (Activity) this.context, new InitResponseCallback(this, appKey, flag)).initSsl();
    }

    /**
     * Builds the same device parameters as requestInit, but with an empty uid, the package name
     * taken from the context, and the token saved by InitResponseCallback, all signed with the
     * saved app key, so it relies on a successful init having stored them.
     */
    public void sendHeartbeat() {
        if (!(Boolean) PrefsUtil.get(this.context, "removeHttp", false)) {
            String appBundle = this.context.getPackageName();
            Map<String, Object> params = new HashMap<>();
            params.put("v", AppInfoUtil.getVersion());
            params.put("t", String.valueOf(System.currentTimeMillis() / 1000));
            params.put("phone", "1");
            params.put("bundle", appBundle);
            String deviceId = "";
            if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                if (TextUtils.isEmpty(DeviceUtil.getImei(this.context))) {
                    if (TextUtils.isEmpty(DeviceUtil.getMeid(this.context))) {
                        deviceId = "";
                    } else {
                        deviceId = DeviceUtil.getMeid(this.context);
                    }
                } else {
                    deviceId = DeviceUtil.getImei(this.context);
                }
                if (!TextUtils.isEmpty(deviceId)) {
                    params.put("device", deviceId);
                } else {
                    params.put("device", Settings.System.getString(this.context.getContentResolver(), "android_id"));
                }
            }
            params.put("uid", "");
            params.put("token", PrefsUtil.get(this.context, Constants.TOKEN_KEY, ""));
            HttpClient.request((Boolean) PrefsUtil.get(this.context, "isdebug", false) ? Constants.DEBUG_HOST + "app/sdk/heart/" : Constants.HOST + "app/sdk/heart/", SignUtil.buildQuery(SignUtil.sign((String) PrefsUtil.get(this.context, Constants.APP_KEY, ""), params)), (Activity) this.context, new HeartbeatResponseCallback(this)).initSsl();
            return;
        }
        // When removeHttp is set, no request is sent and all pending ticks are cleared, which ends
        // the loop; the flag is then reset to false so that a later restart is not stopped again.
        if (this.heartbeatHandler != null) {
            this.heartbeatHandler.removeCallbacks(this.heartbeatRunnable);
            this.heartbeatHandler.removeCallbacksAndMessages(null);
        }
        PrefsUtil.put(this.context, "removeHttp", false);
    }
}

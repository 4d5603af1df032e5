/*
 * Handles the app-init response. It unwraps the data object only when code is 1, writes a fixed
 * set of string and int keys from it into the ad-config preferences file, and then passes the
 * token to the next TaskCallback. A parse error, a wrong code or a missing token goes to the
 * failure path before anything is written.
 */
package app.ad.task;

import android.app.Activity;

import org.json.JSONObject;

import app.util.SpUtil;

/**
 * Reads the appinit answer: saves the token and the SDK's config values in md_ad_config, where the
 * rest of the SDK reads them, then hands the token on.
 */
public class AppConfigParser implements TaskCallback {
    public final AdManager2 manager;
    public final Activity activity;
    public final TaskCallback callback;

    public AppConfigParser(AdManager2 manager, Activity activity, TaskCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        JSONObject data;
        try {
            JSONObject json = new JSONObject(response);
            // Any code other than 1, or a parse exception, leaves data null, and the token check
            // below then treats that as failure.
            data = json.optInt("code") == 1 ? json.optJSONObject("data") : null;
        } catch (Exception e) {
            data = null;
        }
        String token = data == null ? "" : data.optString("token");
        if (token.isEmpty()) {
            onFailure();
            return;
        }
        // optString and optInt give "" and 0 for keys missing from data, so a key absent from this
        // response overwrites any value saved earlier.
        String file = AppConfigKeys.adConfigKey;
        for (String key : new String[]{"token", "app_name", "iconUrl", "COLOR", "cpah5_url", "ad_mode",
                AppConfigKeys.submitPosKey, AppConfigKeys.submitPosH5Key}) {
            SpUtil.putString(activity, file, key, data.optString(key));
        }
        for (String key : new String[]{AppConfigKeys.accountIdKey, AppConfigKeys.durationKey,
                AppConfigKeys.durationH5Key, AppConfigKeys.shouGuanTaskCacheKey}) {
            SpUtil.putInt(activity, file, key, data.optInt(key));
        }
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        onFailure();
    }

    @Override
    public void onFailure() {
        if (callback != null) {
            callback.onFailure();
        }
    }
}

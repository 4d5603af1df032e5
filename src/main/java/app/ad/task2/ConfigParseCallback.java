package app.ad.task2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Iterator;

import app.ad.task2.util.Logger;

/**
 * Reads the appinit answer {code, msg, data}: with code 1 every entry of data is kept in the
 * config preferences (numbers as ints), the device id as mdtec_imei, and the token is handed on.
 */
public class ConfigParseCallback implements Callback {
    public final DeviceReporter reporter;
    public final Activity activity;
    public final Callback callback;

    public ConfigParseCallback(DeviceReporter reporter, Activity activity, Callback callback) {
        this.reporter = reporter;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt("code") != 1) {
                callback.onFailure(json.optString("msg"));
                return;
            }
            JSONObject data = json.optJSONObject("data");
            SharedPreferences.Editor editor = activity.getSharedPreferences(AdConfigKeys.configPrefsName, Context.MODE_PRIVATE).edit();
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = data.get(key);
                if (value instanceof Number && ((Number) value).doubleValue() == ((Number) value).intValue()) {
                    editor.putInt(key, ((Number) value).intValue());
                } else {
                    editor.putString(key, String.valueOf(value));
                }
            }
            editor.putString("mdtec_imei", reporter.getPrefString(activity, AdConfigKeys.appImeiKey));
            editor.commit();
            callback.onSuccess(data.optString("token"));
        } catch (Exception e) {
            Logger.e("mdsdk", "appinit: " + e);
            callback.onFailure();
        }
    }

    @Override
    public void onFailure(String errorMessage) {
        callback.onFailure(errorMessage);
    }

    @Override
    public void onFailure() {
        callback.onFailure();
    }
}

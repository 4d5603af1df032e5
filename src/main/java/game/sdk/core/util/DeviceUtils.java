/*
 * Reads the device's ANDROID_ID setting and returns "" when none is set, so callers never get
 * null.
 */
package game.sdk.core.util;

import android.content.Context;
import android.provider.Settings;

public final class DeviceUtils {
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}

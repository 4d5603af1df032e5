/*
 * Reads the device's IMEI and MEID from TelephonyManager and returns an empty string whenever the
 * read throws, for example a SecurityException without the phone-state permission.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceUtil {
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // From Android O the dedicated getImei call is used; older versions use getDeviceId.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMeid(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Before O there is no MEID call here, so the result is empty.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getMeid() : "";
        } catch (Exception e) {
            return "";
        }
    }
}

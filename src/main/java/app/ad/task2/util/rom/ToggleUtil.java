/*
 * Tells whether Build.MANUFACTURER equals the checked name, ignoring case.
 */
package app.ad.task2.util.rom;

import android.os.Build;

public class ToggleUtil {
    public static boolean isMeizu() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

/*
 * Reads this app's own versionCode from the package manager, or returns 0 when the package lookup
 * fails.
 */
package game.sdk.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class VersionUtils {
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}

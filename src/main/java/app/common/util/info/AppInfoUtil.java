/*
 * Reads this app's package name and version name through the Application that the utilcode Utils
 * holds.
 */
package app.common.util.info;

import android.content.pm.PackageManager;

import com.blankj.utilcode.util.Utils;

public class AppInfoUtil {
    public static String getPackageName() {
        return Utils.getApp().getPackageName();
    }

    public static String getVersion() {
        try {
            return Utils.getApp().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

// Stand-in for the TMS ad SDK's internals (package ad.impl): whether an app is installed.
package ad.impl;

import android.content.pm.PackageManager;

import com.mdtmsdk.TMSDKContext;

public final class PackageUtils {
    public static boolean isPackageInstalled(String packageName) {
        try {
            TMSDKContext.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }
}

package app.ad.task2.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class PackageCheckHelper {
    /** Whether the service of that class is among the first max running services. */
    public static boolean isServiceRunning(Context context, String className, int max) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am == null ? null : am.getRunningServices(max);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }
}

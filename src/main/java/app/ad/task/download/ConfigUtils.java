/*
 * One helper that reads the host app's display label from its package manager.
 */
package app.ad.task.download;

import android.app.Activity;

public class ConfigUtils {
    /** The label of the host app. */
    public static String getAppName(Activity activity) {
        return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
    }
}

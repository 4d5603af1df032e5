/*
 * Walks the package manager's installed applications, keeps those without the system flag and logs
 * their package names as one comma-separated line.
 */
package app.ad.task;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import app.util.Logger;

/**
 * Collects the apps installed beside the host (those not part of the system) and logs them.
 */
public class InstalledAppsReporter implements Runnable {
    public final AdManager2 manager;
    public final Activity activity;

    public InstalledAppsReporter(AdManager2 manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        StringBuilder list = new StringBuilder();
        for (ApplicationInfo info : activity.getPackageManager().getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // The comma is added only once the list is non-empty, so none comes before the
                // first name; with no such apps the log line ends right after the colon.
                list.append(list.length() > 0 ? "," : "").append(info.packageName);
            }
        }
        Logger.info("mdsdk", "installed: " + list);
    }
}

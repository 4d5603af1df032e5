package app.ad.task2;

import android.app.Activity;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * Uploads the device facts again with the packages installed on it (sip, comma separated).
 */
public class AppInstallListUploader implements Runnable {
    public final DeviceReporter reporter;
    public final Activity activity;

    public AppInstallListUploader(DeviceReporter reporter, Activity activity) {
        this.reporter = reporter;
        this.activity = activity;
    }

    @Override
    public void run() {
        StringBuilder ids = new StringBuilder();
        List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (ids.length() > 0) ids.append(',');
            ids.append(info.packageName);
        }
        reporter.submitInit(activity, new NoopResultCallback(reporter), ids.toString());
    }
}

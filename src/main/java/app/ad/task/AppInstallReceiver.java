/*
 * Reacts to package broadcasts, but only package-added ones do anything beyond logging. It takes
 * the intent data, strips the "package:" prefix to get the package name, and looks that name up in
 * AsoManager's shared extraParams map. When an app id is found, MonitorReporter reports an
 * installed status in the background, along with AsoManager's current source. If
 * ConfigUtils.allowed() is false, the newly installed app is also launched.
 */
package app.ad.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util.Logger;
import download.AppUtils;
import download.ConfigUtils;

public class AppInstallReceiver extends BroadcastReceiver {

    public AppInstallReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("mdsdk", "AppInstallReceiver intent:" + intent.getAction());

        // AsoManager registers this receiver for replaced and removed packages too; those actions
        // reach only the log line above.
        if (intent.getAction() != null && intent.getAction()
                .equals(Intent.ACTION_PACKAGE_ADDED)) {
            String packageName = intent.getDataString();

            // For example "package:com.foo.bar" becomes "com.foo.bar", while a string without the
            // prefix is used unchanged.
            if (packageName != null && packageName.length() > 0 && packageName
                    .contains("package:")) {
                packageName = packageName.replace("package:", "");
            }
            Logger.d("AppInstallReceiver", "安装了:" + packageName + "包名的程序");

            if (packageName != null && context != null) {
                String appId = AsoManager.getInstance(context).getExtraParams()
                        .get(packageName);
                // A package with no entry in extraParams yields null and is ignored, so only
                // packages that something put into that map get reported.
                if (!TextUtils.isEmpty(appId)) {
                    Logger.d("AppInstallReceiver", "appId:   " + appId);
                    TaskRunner.execute(new MonitorReporter(context, appId,
                            AppConfigKeys.installedStatus, AsoManager.currentFrom, packageName));
                    if (!ConfigUtils.allowed()) {
                        AppUtils.launchApp(context, packageName);
                    }
                }

            }
        }
    }
}

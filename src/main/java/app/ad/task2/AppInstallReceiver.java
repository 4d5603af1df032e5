/*
 * Listens for the system package-added broadcast and, when the new package is one the SDK has
 * recorded, reports the install through a background task. It first strips the "package:" scheme
 * from the intent data, then re-broadcasts the name under a plain "PACKAGE_ADDED" action for
 * in-app listeners. AdManager2's package map supplies the task id and source for the report.
 * Unless ToggleUtil reports enabled, it then launches the installed app.
 */
package app.ad.task2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Map;

import app.ad.task2.util.AppUtil;
import app.ad.task2.util.Logger;
import app.ad.task2.util.toggle.ToggleUtil;

public class AppInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context or action stops processing; the intent itself is dereferenced without a
        // check.
        if (null == context || null == intent.getAction()) {
            return;
        }
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            String packageName = intent.getDataString();
            if (packageName != null) {
                if (packageName.length() > 0) {
                    // The data string has the form "package:com.example.app"; removing the prefix
                    // leaves "com.example.app" as the key for the map lookup below.
                    if (packageName.contains("package:")) {
                        packageName = packageName.replace("package:", "");
                    }
                }
            }
            Logger.info("AppInstallReceiver", "安装了:" + packageName + "包名的程序");
            // Forwards the package name under a custom action so other receivers in the app can
            // react without parsing the system intent.
            Intent actionIntent = new Intent();
            actionIntent.setAction("PACKAGE_ADDED");
            actionIntent.putExtra("packageName", packageName);
            context.sendBroadcast(actionIntent);


            if (packageName != null && context != null) {
                // getPackageInfos maps a package name to a small map whose "id" and "from" entries
                // describe the task that led to this install; packages with no entry are not
                // reported.
                Map<String, String> packageInfo =
                    AdManager2.getInstance(context).getPackageInfos().get(packageName);

                if (packageInfo != null) {
                    String id = packageInfo.get("id");
                    String from = packageInfo.get("from");
                    if (!TextUtils.isEmpty(id)) {
                        //上报
                        String submitName = AdConfigKeys.codeFour;
                        // A missing "from" entry falls back to AdManager2.fromSource, so the
                        // report always carries a source value.
                        String fromSource = from == null ? AdManager2.fromSource : from;
                        Logger.verbose("mdsdk", "submit code 安裝完成" + submitName);
                        AdReportTask dptask =
                            new AdReportTask(context, id, submitName, fromSource, packageName);
                        TaskRunner.post(dptask);
                        // The app is opened automatically only while the toggle is off.
                        if (!ToggleUtil.isEnabled()) {
                            AppUtil.openApp(context, packageName);
                        }
                    }
                }
            }
        }
    }
}

/*
 * Enqueues an APK download with the system DownloadManager, records it in AdManager2's lookup maps
 * and reports the outcome to an optional StatusListener on the UI thread. run does nothing for a
 * null or empty url. If the system download provider package is disabled, run opens that package's
 * settings page instead, or the general app list when that page cannot be opened. callback is a
 * public field that no constructor sets, so it must be assigned before run for any notification to
 * happen.
 */
package app.ad.task2;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class DownloadTask implements Runnable {
    public Activity activity;
    /**
     * Assigned by enqueue; it is the key of every AdManager2 map written in run.
     */
    public long downloadId;
    public String url;
    public String appName;
    public DownloadManager downloadManager;
    public int taskId;
    public String from;
    public String packageName;
    public StatusListener callback;

    public DownloadTask(Activity activity, String url, String appName, DownloadManager downloadManager, int taskId, String from, String packageName) {
        this.activity = activity;
        this.url = url;
        this.appName = appName;
        this.downloadManager = downloadManager;
        this.taskId = taskId;
        this.from = from;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        // The literal is on the left, so equals tolerates a null url before the explicit null
        // check.
        if (!"".equals(url) && url != null) {
            PackageManager pm = activity.getPackageManager();
            // Any of the three disabled states leads to the settings branch; the default and
            // enabled states go on to the download.
            int result = pm.getApplicationEnabledSetting("com.android.providers.downloads");
            if (result != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && result != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && result != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                try {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(this.url));
                    // The file goes to the public Downloads directory, e.g. appName "Foo" gives
                    // Downloads/external_files/Foo.apk.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "external_files/" + this.appName + ".apk");
                    request.setTitle(this.appName);
                    request.setAllowedOverRoaming(false);
                    request.setDescription("正在下载...");
                    // The system notification shows while downloading and stays after completion.
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setVisibleInDownloadsUi(false);
                    request.setMimeType("application/vnd.android.package-archive");
                    this.downloadId = this.downloadManager.enqueue(request);
                    // These writes tie the download id to the task id, the app name and a
                    // packageName/from map, plus a reverse map from package name to download id.
                    AdManager2.getInstance(activity).getDownloadTaskIds().put(this.downloadId, this.taskId);
                    AdManager2.getInstance(activity).getDownloadPaths().put(this.downloadId, this.appName);
                    AdManager2.getInstance(activity).handleDownloadEvent((int) this.downloadId, appName, this.taskId);
                    Map<String, String> map = new HashMap();
                    map.put("packageName", this.packageName);
                    map.put("from", this.from);
                    AdManager2.getInstance(activity).getDownloadInfos().put(this.downloadId, map);
                    AdManager2.getInstance(activity).getPackageDownloadIds().put(this.packageName, this.downloadId);
                    // Notifications run on the UI thread because run may execute on a worker
                    // thread.
                    if (callback != null) {
                        activity.runOnUiThread(new DownloadStartedRunnable(this));
                    }
                } catch (NullPointerException | IllegalArgumentException | IllegalStateException e) {
                    e.printStackTrace();
                    if (this.callback == null) {
                        return;
                    }

                    this.activity.runOnUiThread(new DownloadFailedRunnable(this));
                }

            } else {
                try {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.parse("package:com.android.providers.downloads"));
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    // The callback is notified only on this fallback path, not when the detail
                    // page opens.
                    Intent intent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
                    this.activity.startActivity(intent);
                    if (this.callback == null) {
                        return;
                    }

                    this.activity.runOnUiThread(new DownloadSettingsFallbackRunnable(this));
                }

            }
        }
    }
}

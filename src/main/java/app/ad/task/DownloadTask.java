/*
 * Queues an APK download with the system DownloadManager and records its bookkeeping in the
 * AsoManager singleton, keyed by the download id that enqueue returns. If the downloads provider
 * package is disabled, it opens that package's settings page instead and, when a handler was set,
 * posts an EmptyRunnable built from this task. setHandler has to be called before run for that
 * post to happen.
 */
package app.ad.task;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.cydetia.app.base.network.ServerBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands a task APK to the system download manager, saved as Downloads/<name>.apk, and records the
 * download in AsoManager (file, task id, source and package) for DownloadCompleteReceiver. With the
 * download provider turned off, its settings are opened instead.
 */
public final class DownloadTask implements Runnable {
    public final Activity activity;
    public final String url;
    public final String name;
    public final DownloadManager downloadManager;
    public final String id;
    public final String from;
    public final String packageName;
    /**
     * Optional; while null, the disabled-provider path posts nothing.
     */
    public Handler handler;

    public DownloadTask(Activity activity, String url, String name, DownloadManager downloadManager, String id, String from, String packageName) {
        this.activity = activity;
        this.url = url;
        this.name = name;
        this.downloadManager = downloadManager;
        this.id = id;
        this.from = from;
        this.packageName = packageName;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // A null or empty url ends the run with nothing queued and no settings screen opened.
        if (url == null || url.isEmpty()) {
            return;
        }
        int state = activity.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
        // Only these three disabled states divert to settings; the default and enabled states fall
        // through to queuing the download.
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
            try {
                activity.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:com.android.providers.downloads")));
            } catch (ActivityNotFoundException e) {
                // Fallback to the general application list when no activity handles the details
                // screen for that package.
                activity.startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
            }
            if (handler != null) {
                handler.post(new EmptyRunnable(this));
            }
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(ServerBase.rewrite(url)));
        // The same name + ".apk" string is stored at 78, so the recorded file matches the saved
        // one; name "game" gives Downloads/game.apk.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name + ".apk");
        request.setTitle(name);
        request.setDescription("正在下载...");
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // This id is the key for all three maps below.
        long downloadId = downloadManager.enqueue(request);
        AsoManager manager = AsoManager.getInstance(activity);
        Map<String, String> extras = new HashMap<>();
        extras.put("from", from);
        extras.put("packageName", packageName);
        // Locking the manager makes the three puts appear together to any code that synchronizes
        // on the same instance.
        synchronized (manager) {
            manager.getDownloadIds().put(downloadId, name + ".apk");
            manager.getPendingDownloads().put(downloadId, id);
            manager.getDownloadExtras().put(downloadId, extras);
        }
    }
}

/*
 * Starts or resumes the install flow for one ad. It makes sure the monitor service runs and turns
 * on MonitorTask monitoring. Then it either launches the app if it is already installed, offers an
 * already downloaded APK for install, or queues a new DownloadTask. pendingDownloads, keyed by ad
 * id, is the shared record that stops the same ad from being queued twice, and cancel clears an
 * entry so a later download call can queue it again. onStatus does nothing.
 */
package app.ad.task;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.drabevia.sdk.mdsdk.common.AdData;
import com.drabevia.sdk.mdsdk.monitor.MonitorService;

import app.util.Logger;
import download.AppUtils;
import download.MonitorServiceChecker;
import download.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class AdDownloader implements AdDownloadListener {
    /**
     * Seconds passed to MonitorServiceChecker when checking whether the monitor service is
     * running; it is static, so it applies to every instance.
     */
    public static int checkSeconds = 30;
    /**
     * Maps ad id to target APK path for downloads started here; a null value or an absent key both
     * mean no download is pending for that id.
     */
    public Map<String, String> pendingDownloads;
    public DownloadManager downloadManager;
    public Context context;
    public Handler handler;

    public    AdDownloader(Context context) {
        this.context = context;
        pendingDownloads = new HashMap<>();
        downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
        // new Handler() binds to the constructing thread's Looper, so the constructor must run on
        // a thread that has one; this handler is handed to every DownloadTask.
        handler = new Handler();
    }

    @Override
    public void onStatus(int action, String from, String packageName) {

    }

    @Override
    public void download(Activity ctx, AdData adBean) {
        // If the service is not running it is started; a failure to start is only printed and the
        // download flow continues anyway.
        boolean serviceRunning = MonitorServiceChecker.isServiceRunning(ctx, AppConfigKeys.monitorServiceKey(), checkSeconds);
        if (!serviceRunning) {
            try {
                ctx.startService(new Intent(ctx, MonitorService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Set before any branch, so the shared MonitorTask starts tracking the foreground app even
        // when the ad's app is only launched.
        MonitorTask.monitoring = true;
        boolean installed = AppUtils.isAppInstalled(ctx, adBean.getPackage_name());
        if (installed) {
            Logger.info("mdsdk", "package: " + adBean.getPackage_name());
            AppUtils.launchApp(ctx, adBean.getPackage_name());
        } else {
            Logger.info("mdsdk", "上报单包信息，状态为尝试下载，app名为" + adBean.getName());
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (!downloadDir.exists() || !downloadDir.isDirectory()) {
                downloadDir.mkdirs();
            }
            // The file name is the ad name plus ".apk"; a name such as "../x" would resolve
            // outside the Downloads directory, which the check below rejects before anything is
            // queued.
            String apkPath = downloadDir.getAbsolutePath() + File.separator + adBean.getName() + ".apk";
            File apkFile = new File(apkPath);
            if (!isInsideDirectory(downloadDir, apkFile)) {
                Logger.info("mdsdk", "invalid file name: " + adBean.getName());
                return;
            }
            // An existing file with a pending entry is treated as still downloading; an existing
            // file with no entry is treated as complete, so the success listener is told and
            // install starts.
            if (apkFile.exists()) {
                if (pendingDownloads.get(adBean.getId()) != null) {
                    ToastUtils.show(ctx, "正在下载，请稍后");
                    Logger.info("mdsdk", "downloading,please wait");
                } else {
                    ToastUtils.show(ctx, "正在跳转安装" + adBean.getName());
                    if (AsoManager.getInstance(context).getDownloadListener() != null) {
                        AsoManager.getInstance(context).getDownloadListener().onDownloadSuccess(adBean.getId());
                    }
                    AppUtils.installApk(ctx, apkPath);
                    Logger.info("mdsdk", "download success,jump");
                }
            } else {
                // The id is checked and recorded on the caller's thread before the task is queued,
                // so a second tap for the same ad gets the please-wait toast instead of a second
                // download.
                if (pendingDownloads.get(adBean.getId()) == null) {
                    Logger.info("mdsdk", "start download");
                    pendingDownloads.put(adBean.getId(), apkPath);
                    ToastUtils.show(ctx, "开始下载" + adBean.getName() + "，请稍候");

                    // The last argument is 1 when the ad has a non-empty today-task value and 0
                    // otherwise.
                    TaskRunner.execute(new MonitorReporter(context, adBean.getId(), AppConfigKeys.tryDownloadStatus, adBean.getFrom(), adBean.getPackage_name(), !TextUtils.isEmpty(adBean.getTodayTask()) ? 1 : 0));
                    DownloadTask task = new DownloadTask(ctx, adBean.getDownload_link(), adBean.getName(), downloadManager, adBean.getId(), adBean.getFrom(), adBean.getPackage_name());
                    task.setHandler(handler);
                    TaskRunner.execute(task);
                } else {
                    ToastUtils.show(ctx, "正在下载，请稍后");
                    Logger.info("mdsdk", "downloading,please wait");
                }
            }
        }
    }

    @Override
    public void cancel(String id) {
        // Stores null instead of removing the key; get then returns null, so download treats the
        // id as not pending. "" + id turns a null id into the key "null".
        if (pendingDownloads != null) pendingDownloads.put("" + id, null);
    }

    /**
     * Compares canonical paths, so ".." segments are resolved first. The separator is appended so
     * that a sibling such as ".../Download2/x.apk" does not pass as inside ".../Download". Any
     * IOException counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File target) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}

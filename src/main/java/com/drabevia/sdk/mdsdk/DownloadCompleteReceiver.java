/*
 * Handles system download-complete broadcasts for downloads that AsoManager is tracking. It checks
 * each finished download's status through the system DownloadManager and reports a successful one
 * with MonitorReporter on TaskRunner. It then records the link, tells the AsoManager listener and
 * starts installing the APK from the public Downloads folder. AsoManager's download id, pending
 * link and extras maps are shared state that other code must fill before the broadcast arrives.
 */
package com.drabevia.sdk.mdsdk;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import app.ad.task.AppConfigKeys;
import app.ad.task.AsoManager;
import app.ad.task.DownloadListener2;
import app.ad.task.MonitorReporter;
import app.ad.task.TaskRunner;
import app.util.Logger;
import download.AppUtils;

import java.io.File;
import java.util.Map;

public class DownloadCompleteReceiver extends BroadcastReceiver {
    public DownloadManager downloadManager;
    /**
     * 查询下载状态
     */
    public final int queryDownloadStatus(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the extra is missing the id is -1, which matches no tracked entry, so the broadcast
        // is ignored.
        long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        Logger.verbose("mdsdk","DownloadReceiver completeDownloadId:" + completeDownloadId);
        Map<Long,String> downloadIds = AsoManager.getInstance(context).getDownloadIds();
        // Only ids that AsoManager registered are handled, so downloads started by other apps or
        // code pass through untouched.
        if (downloadIds.get(completeDownloadId) != null) {
            // The manager is fetched lazily because queryDownloadStatus needs it and the receiver
            // has no earlier setup step.
            if (downloadManager == null)
                downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Map<Long,String> pendingDownloads = AsoManager.getInstance(context).getPendingDownloads();
            String applink = pendingDownloads.get(completeDownloadId);
            if (applink == null) applink ="";
            DownloadListener2 downloadListener = AsoManager.getInstance(context).getDownloadListener();
            if (queryDownloadStatus(completeDownloadId) == DownloadManager.STATUS_SUCCESSFUL){
                String from = "";
                String packageName = "";
                Map<Long,Map<String,String>> downloadExtras = AsoManager.getInstance(context).getDownloadExtras();
                Map<String,String> extraMap = downloadExtras.get(completeDownloadId);
                if (extraMap != null) {
                    from = extraMap.get("from");
                    packageName = extraMap.get("packageName");
                }
                // Falls back to AsoManager.currentFrom and currentPackage when this download
                // stored no "from" or "packageName" extra.
                TaskRunner.execute(new MonitorReporter(context, applink, AppConfigKeys.downloadedStatus,
                        !TextUtils.isEmpty(from ) ?from: AsoManager.currentFrom,
                        !TextUtils.isEmpty(packageName) ?packageName: AsoManager.currentPackage));
                Logger.verbose("mdsdk","submit code 下载成功"+ AppConfigKeys.downloadedStatus);
                if(!TextUtils.isEmpty(applink)){
                    AsoManager.getInstance(context).recordEvent(applink);
                    if (downloadListener != null) {
                        downloadListener.onDownloadSuccess(applink);
                    }
                }
                // The downloadIds value is a file name relative to the public Downloads folder,
                // which is joined here to form the install path.
                String filename= downloadIds.get(completeDownloadId);
                if (filename!=null){
                    String filePath = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                            + File.separator + filename;
                    Toast.makeText(context, "下载成功，开始安装", Toast.LENGTH_SHORT).show();
                    AppUtils.installApk(context,filePath);
                }
            } else if (!TextUtils.isEmpty(applink)){
                AsoManager.getInstance(context).recordEvent(applink);
            }
        }
    }
}

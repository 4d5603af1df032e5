/*
 * Reacts to the system's download-complete broadcast, but only for downloads that AdManager2 has
 * recorded. It looks the finished id up in AdManager2's shared maps and asks DownloadManager for
 * the final status. On success it posts a report task, passes the track id to handleStatusChange
 * and starts installing the APK. Any other status only passes the track id to handleStatusChange.
 */
package com.drabevia.sdk.mduisdk;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.widget.Toast;

import app.ad.task2.AdConfigKeys;
import app.ad.task2.AdManager2;
import app.ad.task2.AdReportTask;
import app.ad.task2.TaskRunner;
import app.ad.task2.util.AppUtil;
import app.ad.task2.util.Logger;

import java.io.File;
import java.util.Map;

/**
 * 广播监听下载完成的广播
 */
public class CompleteReceiver extends BroadcastReceiver {

    /**
     * Fetched from the system service on the first matching broadcast and reused after that;
     * queryDownloadStatus reads it, so onReceive sets it before calling that method.
     */
    public DownloadManager downloadManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        //获取下载的id
        long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // The id is -1 when the extra is absent, and it is then looked up like any other id.
        Logger.i("DownloadReceiver", "completeDownloadId:" + completeDownloadId);
        Map<Long, String> downloadPaths = AdManager2.getInstance(context).getDownloadPaths();
        // Broadcasts for downloads with no recorded path, including other apps' downloads, stop
        // here.
        if (downloadPaths.get(completeDownloadId) != null) { //符合条件
            if (downloadManager == null) {
                downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            }
            // This track id is registered under the same download id; values of zero or less skip
            // handleStatusChange below.
            int trackId = AdManager2.getInstance(context).getDownloadTaskIds().get(completeDownloadId);
            //	查询结果，下载完成
            int status = queryDownloadStatus(completeDownloadId);
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                // Empty strings remain when no info map exists, so the static fallbacks in the
                // report apply only when a map exists but lacks the key.
                String fromValue = "";
                String packageName = "";
                Map<Long, Map<String, String>> downloadInfos = AdManager2.getInstance(context).getDownloadInfos();
                if (downloadInfos.get(completeDownloadId) != null) {
                    Map<String, String> infoMap = downloadInfos.get(completeDownloadId);
                    fromValue = infoMap.get("from");
                    packageName = infoMap.get("packageName");
                }
                // The track id is sent as text, so for example 42 becomes "42", together with
                // codeThree.
                AdReportTask mAdReportTask = new AdReportTask(context, trackId + "", AdConfigKeys.codeThree, fromValue == null ? AdManager2.fromSource : fromValue, packageName == null ? AdManager2.targetPackage : packageName);
                TaskRunner.post(mAdReportTask);
                Logger.i("mdsdk", "submit code 下载成功" + AdConfigKeys.codeThree);

                if (trackId > 0) {
                    AdManager2.getInstance(context).handleStatusChange(trackId);
                }

                String finalPath = downloadPaths.get(completeDownloadId);
                if (finalPath != null) {
                    // The stored value becomes a file name under the public Downloads folder's
                    // external_files directory with .apk appended, so "game01" becomes
                    // .../external_files/game01.apk.
                    String apkFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "external_files" + File.separator + finalPath + ".apk";
                    Toast.makeText(context, "下载成功，开始安装", Toast.LENGTH_SHORT).show();
                    AppUtil.installApk(context, apkFile);
                }
            } else {
                // Any other status, including -1 from an empty query, still reaches
                // handleStatusChange, but no report is posted and no install starts.
                if (trackId > 0) {
                    AdManager2.getInstance(context).handleStatusChange(trackId);
                }
            }
        }

    }

    /**
     * 	查询下载的状态
     */
    public final int queryDownloadStatus(long id) {
        // Filtering on a single id means the cursor holds at most that one row.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                return c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            // The cursor is closed in finally, so it is released both after the early return and
            // when no row is found.
            if (c != null) {
                c.close();
            }
        }
        // -1 matches no DownloadManager STATUS_ constant, so onReceive takes its non-success
        // branch.
        return -1;
    }
}

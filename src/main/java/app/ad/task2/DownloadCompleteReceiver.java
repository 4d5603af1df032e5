/*
 * Handles the download-complete broadcast for the one download id it was made with. It unregisters
 * the activity's download receiver, hides the progress layout, checks the DownloadManager status
 * and installs the APK at activity.apkPath on success. Broadcasts for other ids leave everything
 * unchanged.
 */
package app.ad.task2;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import app.ad.task2.util.AppUtil;
import app.ad.task2.util.Logger;
import com.drabevia.sdk.mduisdk.CpaWebActivity;

/**
 * 广播接收器
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {
    /**
     * Its activity supplies the receiver to unregister, the progress layout and apkPath.
     */
    public final CpaWebViewClient owner;

    public final long downloadId;

    public DownloadCompleteReceiver(CpaWebViewClient owner, long downloadId) {
        this.owner = owner;
        this.downloadId = downloadId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Only its own download's broadcast unregisters this receiver.
            if (intent.getExtras().getLong(DownloadManager.EXTRA_DOWNLOAD_ID) == downloadId) {
                owner.activity.unregisterReceiver(CpaWebActivity.getDownloadReceiver(owner.activity));
            }
        } catch (Exception e) {
            // A failure to unregister is logged, and processing of the broadcast continues.
            e.printStackTrace();
        }
        //判断下载完成的广播是否是自己的
        long id = intent.getExtras().getLong(DownloadManager.EXTRA_DOWNLOAD_ID);
        // Only the download this receiver was made for hides the view, and only when it succeeded
        // is activity.apkPath installed.
        if (id == downloadId) {
            CpaWebActivity.getProgressLayout(owner.activity).setVisibility(View.GONE);
            @SuppressWarnings("all")
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // The query is filtered to this id. A null cursor or a missing row counts as
            // unsuccessful, so nothing is installed.
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor cursor = manager.query(query);
            boolean successful = false;
            if (cursor != null && cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                Logger.debug("CpaWebActivity", "status：" + status);
                successful = status == DownloadManager.STATUS_SUCCESSFUL;
            }
            if (!successful) {
                return;
            }

            Logger.debug("CpaWebActivity", "下载成功:" + owner.activity.apkPath);
            // Installs whatever path activity.apkPath holds when the broadcast arrives, not a path
            // fixed when this receiver was created.
            AppUtil.installApk(owner.activity, owner.activity.apkPath);
        }
    }
}

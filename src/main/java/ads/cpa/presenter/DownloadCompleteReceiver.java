/*
 * Receives the download-complete broadcast for one DownloadManager job, checks with a status query
 * that it succeeded, records the file path on the presenter and reports the success to the ad
 * manager. For task type 103 or 104 it submits the task when the matching submit-position list
 * names onAdAppDownloadSucceed. It then finishes the download on the presenter and starts the APK
 * install. Each instance is bound to the download id, file name, entity and task type given at
 * construction.
 */
package ads.cpa.presenter;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;

import com.google.gson.Gson;
import com.tmsdk.module.ad.AdAppReportResult;
import com.tmsdk.module.ad.StyleAdEntity;

import app.util.Logger;
import download.AppUtils;

import java.io.File;

public class DownloadCompleteReceiver extends BroadcastReceiver {
    public final SgCpaPresenter presenter;
    public final long downloadId;
    public final String fileName;
    public final StyleAdEntity adEntity;
    public final int taskType;

    public DownloadCompleteReceiver(SgCpaPresenter presenter, long downloadId, String fileName, StyleAdEntity adEntity, int taskType) {
        this.presenter = presenter;
        this.downloadId = downloadId;
        this.fileName = fileName;
        this.adEntity = adEntity;
        this.taskType = taskType;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 处理下载完成后的逻辑
        try {
            // Only its own download's broadcast unregisters this receiver.
            if (intent.getExtras().getLong(DownloadManager.EXTRA_DOWNLOAD_ID) == downloadId) {
                // This removes the presenter's stored download receiver; the catch absorbs the
                // exception unregisterReceiver throws when that receiver is no longer registered.
                presenter.getActivity().unregisterReceiver(presenter.getDownloadReceiver());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 下载完成后，可以通过downloadId来获取下载的文件信息
        long completedDownloadId = intent.getExtras().getLong(DownloadManager.EXTRA_DOWNLOAD_ID);
        // DownloadManager sends this action for every finished job, so broadcasts for other ids
        // fall through here without any work.
        if (completedDownloadId == downloadId) {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            // 获取下载的状态
            Cursor cursor = downloadManager.query(query);
            // Stays false when the cursor is null or has no row, for example for a download
            // removed before the query, so that case is treated like a failed download.
            boolean successful = false;
            if (cursor != null && cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                Logger.d("SgCpaPresenter", "status：" + status);
                successful = status == DownloadManager.STATUS_SUCCESSFUL;
            }
            // A download that did not succeed is neither reported nor installed.
            if (!successful) {
                return;
            }

            // 获取下载的文件路径并进行安装
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + Environment.DIRECTORY_DOWNLOADS
                    + File.separator + "external_files/" + fileName;
            // The path is built from the public Downloads directory, an external_files subfolder
            // and the file name rather than read from the cursor, so it is right only if the
            // download was written to that same place. Example: fileName app.apk gives
            // <storage>/Download/external_files/app.apk.
            presenter.downloadPath = filePath;

            AdAppReportResult adAppReportResult = presenter.getAdManager().onAdAppDownloadSucceed(adEntity, presenter.downloadPath);
            presenter.reportAdStatus("onAdAppDownloadSucceed", adEntity, taskType, new Gson().toJson(adAppReportResult));
            Logger.d("SgCpaPresenter", "下载成功mAdManager.onAdAppDownloadSucceed");

            // Type 103 checks getSubmitPos and type 104 checks getSubmitPosH5; any other task type
            // skips submission but is still reported, finished and installed.
            if (taskType == 103) {
                if (presenter.getSubmitPos().contains("onAdAppDownloadSucceed")) {
                    presenter.submitTask(taskType);
                }
            } else if (taskType == 104) {
                if (presenter.getSubmitPosH5().contains("onAdAppDownloadSucceed")) {
                    presenter.submitTask(taskType);
                }
            }

            // finishDownload is called before installApk, so the presenter's download bookkeeping
            // is done whether or not the user goes on to install.
            presenter.finishDownload(adEntity, taskType);
            Logger.d("SgCpaPresenter", "下载成功:" + presenter.downloadPath);
            AppUtils.installApk(presenter.getActivity(), presenter.downloadPath);
        }
    }
}

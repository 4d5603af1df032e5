package app.ad.task2;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;

import app.ad.task2.util.AppUtil;
import app.ad.task2.util.Logger;

import com.google.gson.Gson;
import com.drabevia.sdk.mduisdk.CpaWebActivity;
import com.mdtmsdk.module.ad.AdAppReportResult;
import com.mdtmsdk.module.ad.StyleAdEntity;

import java.io.File;

public class AdDownloadCompleteReceiver extends BroadcastReceiver {
    public final CpaWebActivity activity;
    public final long downloadId;
    public final String fileName;
    public final StyleAdEntity adEntity;
    public final int monitorType;

    public AdDownloadCompleteReceiver(CpaWebActivity activity, long downloadId, String fileName,
                                     StyleAdEntity adEntity, int monitorType) {
        super();
        this.activity = activity;
        this.downloadId = downloadId;
        this.fileName = fileName;
        this.adEntity = adEntity;
        this.monitorType = monitorType;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            // Only its own download's broadcast unregisters this receiver.
            if (intent.getExtras().getLong(DownloadManager.EXTRA_DOWNLOAD_ID) == downloadId) {
                activity.unregisterReceiver(CpaWebActivity.getDownloadReceiver(activity));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long completeDownloadId = intent.getExtras().getLong(DownloadManager.EXTRA_DOWNLOAD_ID);
        if (completeDownloadId == downloadId) {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor c = dm.query(query);
            boolean successful = false;
            if (c != null && c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                Logger.d("CpaWebActivity", "status：" + status);
                successful = status == DownloadManager.STATUS_SUCCESSFUL;
            }
            // A download that did not succeed is neither reported nor installed.
            if (!successful) {
                CpaWebActivity.getProgressLayout(activity).setVisibility(View.GONE);
                return;
            }

            activity.apkPath = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath())
                    .append(File.separator).append(Environment.DIRECTORY_DOWNLOADS)
                    .append(File.separator).append("external_files/").append(fileName).toString();
            AdAppReportResult adAppReportResult = CpaWebActivity.getAdManager(activity).onAdAppDownloadSucceed(adEntity, activity.apkPath);
            Logger.d("CpaWebActivity", "下载成功mAdManager.onAdAppDownloadSucceed");
            CpaWebActivity.getProgressLayout(activity).setVisibility(View.GONE);
            if (this.monitorType == 103) {
                if (CpaWebActivity.getReportedEvents(activity).contains("onAdAppDownloadSucceed")) {
                    CpaWebActivity.submitTask(activity, this.monitorType);
                }
                CpaWebActivity.getSdkManager(activity).sendMonitor("onAdAppDownloadSucceed",
                        adEntity, this.monitorType, new Gson().toJson(adAppReportResult),
                        CpaWebActivity.getUserId(activity));

            } else if (this.monitorType == 104) {
                if (CpaWebActivity.getVideoReportedEvents(activity).contains("onAdAppDownloadSucceed")) {
                    CpaWebActivity.submitTask(activity, this.monitorType);
                }
                CpaWebActivity.getSdkManager(activity).sendMonitor("onAdAppDownloadSucceed",
                        adEntity, this.monitorType,
                        "", CpaWebActivity.getUserId(activity));
            }

            CpaWebActivity.onAdDownloaded(activity, adEntity, this.monitorType);
            Logger.d("CpaWebActivity", "下载成功:" + activity.apkPath);
            AppUtil.installApk(activity, activity.apkPath);
        }
    }
}

/*
 * start() packs the material and the code into the service intent, and onStartCommand moves the
 * work to an IO task. download() changes the material's flags as it goes. Every broadcast carries
 * the whole material or the running Download, so receivers read the state from those objects. Any
 * exception while connecting or copying deletes the partial file and undoes the begin flag.
 */
package com.draralio.sdk.ui.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.draralio.sdk.common.download.Download;
import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.YLCoroutineScope;
import com.draralio.sdk.common.net.Request;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.mt.ExtraData;
import com.draralio.sdk.ui.ad.report.AdReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Downloads the app of an ad, broadcasting its progress ({@link DownLoadBroadcast#updateAction})
 * and its material's flags ({@link DownLoadBroadcast#state}) with the ad's channel id as code,
 * reports the download's begin and finish addresses, then hands the file to the installer.
 */
public class YLAdDownloadService extends Service {

    public static void start(Context context, AdEntity.Material material, String code) {
        context.startService(new Intent(context, YLAdDownloadService.class)
                .putExtra(DownLoadBroadcast.EXTRA_MATERIAL, material)
                .putExtra(DownLoadBroadcast.EXTRA_CODE, code));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, a missing material, or a material without a download URL starts nothing.
        AdEntity.Material material = intent == null ? null : (AdEntity.Material) intent.getSerializableExtra(DownLoadBroadcast.EXTRA_MATERIAL);
        if (material != null && material.getDownloadUrl() != null) {
            String code = intent.getStringExtra(DownLoadBroadcast.EXTRA_CODE);
            YLCoroutineScope.instance.execute(Dispatcher.IO, () -> download(material, code));
        }
        // With START_NOT_STICKY, the system does not restart the service after its process is
        // killed, so an interrupted download is not resumed.
        return START_NOT_STICKY;
    }

    private void download(AdEntity.Material material, String code) {
        ExtraData.Download flags = material.getDownload();
        Download download = new Download(material.getDownloadUrl());
        // The flags object belongs to the material, which is broadcast whole, so receivers read
        // isBegin from the state broadcast that follows.
        flags.setIsBegin(true);
        AdReport.getInstance().send(flags.getBegin(), new AdEntity());
        sendState(material, code);
        // The file is named by the material's memory id under cacheDir/yl_download. A second
        // download of the same material overwrites the first file.
        File file = new File(new File(getCacheDir(), "yl_download"), material.getMemoryID() + ".apk");
        try {
            HttpURLConnection connection = Request.connect(download.url);
            // getContentLengthLong returns -1 when the server sends no length, so total can stay
            // -1 while current grows.
            download.total = connection.getContentLengthLong();
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[16 * 1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    download.current += n;
                    // A broadcast goes out after every read of up to 16 KiB. For example, a 1 MiB
                    // file sends at least 64 progress broadcasts plus the final one.
                    sendProgress(download, code);
                }
            }
        } catch (Exception e) {
            // The partial file is removed and isBegin is reset, so the state broadcast shows the
            // download as not started, and no finish address is sent.
            file.delete();
            flags.setIsBegin(false);
            sendState(material, code);
            return;
        }
        // finish is set before the last progress broadcast, so receivers get one more Download
        // with finish true and the full byte count.
        download.finish = true;
        flags.setIsFinish(true);
        sendProgress(download, code);
        AdReport.getInstance().send(flags.getFinish(), new AdEntity());
        sendState(material, code);
        // Installation of the finished file is posted to the main thread.
        YLCoroutineScope.instance.execute(Dispatcher.MAIN, () -> com.blankj.utilcode.util.AppUtils.installApp(file));
    }

    private void sendProgress(Download download, String code) {
        sendBroadcast(new Intent(DownLoadBroadcast.updateAction).setPackage(getPackageName())
                .putExtra(DownLoadBroadcast.EXTRA_DOWNLOAD, download).putExtra(DownLoadBroadcast.EXTRA_CODE, code));
    }

    private void sendState(AdEntity.Material material, String code) {
        sendBroadcast(new Intent(DownLoadBroadcast.state).setPackage(getPackageName())
                .putExtra(DownLoadBroadcast.EXTRA_MATERIAL, material).putExtra(DownLoadBroadcast.EXTRA_CODE, code));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

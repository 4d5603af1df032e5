/*
 * Starts an app task for the user. It does one of four things: launches the app when it is already
 * installed, opens a URL for version "1" tasks, installs an APK that was already downloaded, or
 * queues a report and a download. pendingDownloads maps each task's numeric title to its target
 * file path, and it blocks a second download for the same title until onPendingCleared sets that
 * entry to null. On API 23 and up the storage permissions are requested first and the call
 * returns, so the user must trigger it again after granting them. Before branching, it makes sure
 * the download service named by DownloadConfig is running and sets TaskMonitor.isRunning.
 */
package app.ad.task2;

import android.Manifest.permission;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.info.AppInfo2;
import app.ad.task2.util.AppUtil;
import app.ad.task2.util.Logger;
import app.ad.task2.util.PackageCheckHelper;
import app.ad.task2.util.ToastUtil2;
import app.ad.task2.util.rom.ToggleUtil;

import java.io.File;

/**
 * 下载APP
 *
 */
public final class ApkDownloader implements DownloadListener2 {

    /**
     * Keys are Integer.parseInt of the task title, so a title that is not a decimal int throws
     * NumberFormatException in startDownload. A null value means no download is in flight.
     */
    public SparseArray<String> pendingDownloads;
    public  DownloadManager downloadManager;
    public Context context;
    public static int  maxRetry = 30;

    public  ApkDownloader(Context context)
    {
        this.context = context;
        pendingDownloads = new SparseArray<String>();
        downloadManager = (DownloadManager)this.context.getSystemService(Context.DOWNLOAD_SERVICE); //下载服务

    }


    @Override
    public void onPendingCleared(int downloadId) {
        if (pendingDownloads != null)
        {
            // Stores null instead of removing the key. The null checks in startDownload treat this
            // the same as an absent key.
            pendingDownloads.put(downloadId, null);
        }
    }

    @Override
    public void onProgress(int downloadId, String filePath, int percent) {
    }

    @Override
    public void startDownload(Activity activity, final AppInfo2 data) {
        if (Build.VERSION.SDK_INT>=23){
            // Write permission is checked first. If only read is missing, it is requested on its
            // own, so each call makes at most one request, always with request code 1.
            if (ContextCompat.checkSelfPermission(context, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(activity, new String[]{permission.WRITE_EXTERNAL_STORAGE}, 1);
                return;
            } else if (ContextCompat.checkSelfPermission(context, permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(activity, new String[]{permission.READ_EXTERNAL_STORAGE}, 1);
                return;
            }
        }
        
        // If the service is not found running, its class is loaded by name and started. A missing
        // class is only logged and the flow continues.
        boolean isServicesRunning = PackageCheckHelper.isServiceRunning(activity, DownloadConfig.getServiceClassName(), maxRetry);
        if (!isServicesRunning)
        {
            try {
                Class<?> classvar = getClass().getClassLoader().loadClass(DownloadConfig.getServiceClassName());
                activity.startService(new Intent(activity, classvar));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        TaskMonitor.isRunning=true;

        Logger.debug("dbg","data.getIs_update_installed()"+"isAppInstalled:"+data.getIsUpdateInstalled());
        // Launches the app only when isUpdateInstalled is 0. Any other value falls through to the
        // install or download path even if the package is present.
        if(AppUtil.isAppInstalled(activity, data.getPublisher()) && data.getIsUpdateInstalled() == 0)
        {
            Logger.info("mdsdk","package: "+data.getPublisher());
            AppUtil.launchApp(activity,data.getPublisher());
            if (ToggleUtil.isMeizu()){ //针对meizu手机，保存跳转时间
                Logger.debug("mdsdk","meizu time "+System.currentTimeMillis());
                // Stores the epoch milliseconds as a decimal string under the key
                // mdtec_meizu_time.
                this.putPreference("mdtec_meizu_time",System.currentTimeMillis()+"");
            }
        }else{
            Logger.info("mdsdk","上报单包信息，状态为尝试下载，app名为"+data.getKeywords());
            // Version "1" tasks open the thumbnail URL instead of downloading, report the
            // try-download status and stop. The last report argument is 1 when link is non-empty,
            // else 0.
            if ("1".equals(data.getVersion())){
                TaskDialog.openUrl(activity,data.getThumbnail());
                Logger.debug("dbg","data.getId():"+data.getTitle());
                TaskRunner.post(new AdReportTask(context, data.getTitle(), DownloadConfig.tryDownloadStatus, data.getPriority(), data.getPublisher(),(!TextUtils.isEmpty(data.getLink())) ? 1 : 0));
                return;
            }
            //应用本地是否已下载
            File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);//下载的APP保存的文件夹
            //判断下载目录是否存在
            if (! downloadsDir.exists() || ! downloadsDir.isDirectory()) {
                downloadsDir.mkdirs();
            }
            // Example: keywords "Foo" gives <Downloads>/external_files/Foo.apk. Only the Downloads
            // directory itself is created above, not external_files.
            String filePath=new StringBuilder(downloadsDir.getAbsolutePath()).append(File.separator).append("external_files").append(File.separator).append(data.getKeywords()+".apk").toString();
            File appfile = new File(filePath);
            // An existing file is installed directly unless a download for the same title is still
            // pending. In that case the user is only told to wait.
            if(appfile.exists()){
                if( pendingDownloads.get(Integer.parseInt(data.getTitle())) == null) {
                    ToastUtil2.showToast(activity, "正在跳转安装"+data.getKeywords());
                    AppUtil.installApk(activity, filePath);
                    Logger.info("mdsdk","download success,jump");
                }else{
                    ToastUtil2.showToast(activity, "正在下载，请稍后");
                    Logger.info("mdsdk","downloading,please wait");
                }
            }else{
                if( pendingDownloads.get(Integer.parseInt(data.getTitle())) == null)
                {
                    Logger.info("mdsdk","submit code 开始下载"+DownloadConfig.tryDownloadStatus);

                    // The path is registered before the tasks are posted, so a second tap right
                    // after sees the entry and is told to wait.
                    pendingDownloads.put(Integer.parseInt(data.getTitle()),filePath);
                    ToastUtil2.showToast(activity,"开始下载"+data.getKeywords()+"，请稍候");
                    TaskRunner.post(new AdReportTask(context, data.getTitle(), DownloadConfig.tryDownloadStatus, data.getPriority(), data.getPublisher(),(!TextUtils.isEmpty(data.getLink())) ? 1 : 0));
                    TaskRunner.post(new DownloadTask(activity,data.getThumbnail(), data.getKeywords(), downloadManager,Integer.parseInt(data.getTitle()),data.getPriority(),data.getPublisher()));

                } else
                {
                    ToastUtil2.showToast(activity, "正在下载，请稍后");
                    Logger.info("mdsdk","downloading,please wait");
                }
            }
        }
    }

    public void putPreference (String key, String value)
    {

        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        SharedPreferences sp = this.context.getApplicationContext().getSharedPreferences(DownloadConfig.prefsName,Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();

    }
}

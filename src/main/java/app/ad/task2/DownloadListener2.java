/*
 * Contract that ApkDownloader implements: start a task's download, report progress by id, clear a
 * pending id.
 */
package app.ad.task2;

import android.app.Activity;

import app.info.AppInfo2;

public interface DownloadListener2 {
    //开始下载
    void  startDownload(Activity activity, final AppInfo2 data);

    void  onProgress(int downloadId, String filePath, int percent);

    void  onPendingCleared(int downloadId);
}

/*
 * Prepares a download off the caller's thread. It probes the URL with a plain GET and follows one
 * 301 or 302 by replacing the manager's URL with the Location header. On 200 it sizes the local
 * file to the reported length, then starts a single DownloadThread at the offset saved under the
 * URL. A non-200 status or any exception posts failureCode instead.
 */
package app.download;

import app.util.Logger;
import com.cydetia.app.base.network.ServerBase;

import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadStarter implements Runnable {
    public final DownloadManager2 manager;

    public DownloadStarter(DownloadManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {

            //如果保存开启多个线程下载的临时数组为null
            if (DownloadManager2.getThreads(manager) == null) {
                // One slot, because the download always runs on a single DownloadThread; an
                // existing array is reused.
                DownloadManager2.setThreads(manager, new Thread[1]);
            }
            URL url = new URL(ServerBase.rewrite(DownloadManager2.getUrl(manager)));
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("Content-type", "text/html");
            conn.setRequestProperty("Accept-Charset", "utf-8");
            conn.setRequestProperty("contentType", "utf-8");
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");

            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_MOVED_PERM
                    || code == HttpURLConnection.HTTP_MOVED_TEMP) {//判断网址是否重定向
                // The redirected URL replaces the manager's URL, so the thread requests it and the
                // offset is saved and looked up under it from then on.
                String location = conn.getHeaderField("Location");
                DownloadManager2.setUrl(manager, location);
                URL realUrl = new URL(ServerBase.rewrite(DownloadManager2.getUrl(manager)));
                conn = (HttpURLConnection) realUrl.openConnection();
                conn.setRequestProperty("Charset", "utf-8");
                conn.setRequestProperty("Content-type", "text/html");
                conn.setRequestProperty("Accept-Charset", "utf-8");
                conn.setRequestProperty("contentType", "utf-8");
                conn.setInstanceFollowRedirects(true);
                // This static call turns on redirect following for every HttpURLConnection created
                // afterwards in the process.
                HttpURLConnection.setFollowRedirects(true);
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                code = conn.getResponseCode();
            }

            if (code == 200) { //请求成功

                int length = conn.getContentLength(); //拿到文件的长度
                DownloadManager2.setContentLength(manager, length);
                RandomAccessFile randomAccessFile = new RandomAccessFile(DownloadManager2.getFilePath(manager), "rwd");
                // Preallocates the full length so the thread can seek to any offset and write in
                // place.
                randomAccessFile.setLength(DownloadManager2.getContentLength(manager)); //指定文件的大小
                randomAccessFile.close();
                DownloadManager2.setCurrentLength(manager, DownloadManager2.getPrefs(manager).getInt(DownloadManager2.getUrl(manager), 0));
               Logger.log("DownLoadFileManager", "currLength:" + DownloadManager2.getCurrentLength(manager));
                // Same value as the currentLength just set; it is 0 when nothing was saved, so a
                // fresh download starts at the first byte.
                int begin = DownloadManager2.getPrefs(manager).getInt(DownloadManager2.getUrl(manager), 0);
                // One and a half times the length, so 1000 bytes gives 1500; it is the Range upper
                // bound and the threshold a cancelled thread compares its offset with.
                int end = DownloadManager2.getContentLength(manager) + DownloadManager2.getContentLength(manager) / 2;
                DownloadManager2.activeUrls.add(DownloadManager2.getUrl(manager));
                DownloadManager2.getThreads(manager)[0] = manager.new DownloadThread(1, begin, end);
                DownloadManager2.getThreads(manager)[0].start();

            } else {
                Logger.log("DownLoadFileManager", "Exception:");
                DownloadManager2.getHandler(manager).sendEmptyMessage(DownloadManager2.failureCode);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("DownLoadFileManager", "Exception:" + e.getMessage());
            DownloadManager2.getHandler(manager).sendEmptyMessage(DownloadManager2.failureCode);
        }
    }
}

package download;

import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask implements Runnable {
    public final DownloadFileManager manager;

    public DownloadTask(DownloadFileManager manager) {
        this.manager = manager;
    }

    @Override
    public void run(){
        try {
            // Created lazily with a single slot, because only slot 0 is ever filled below.
            if (DownloadFileManager.getThreads(manager) == null)
                DownloadFileManager.setThreads(manager, new Thread[1]);
            URL url = new URL(DownloadFileManager.getUrl(manager));
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestProperty("Charset", "utf-8");
            con.setRequestProperty("Content-type", "text/html");
            con.setRequestProperty("Accept-Charset", "utf-8");
            con.setRequestProperty("contentType", "utf-8");
            con.setConnectTimeout(5000);
            con.setRequestMethod("GET");
            int responseCode = con.getResponseCode();
            // Only 301 and 302 are followed, and only once. Any other status, including a second
            // redirect, falls through to the failure branch.
            if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                String realUrl =  con.getHeaderField("Location");
                DownloadFileManager.setUrl(manager, realUrl);
                url = new URL(DownloadFileManager.getUrl(manager));
               con = (HttpURLConnection) url.openConnection();
                con.setRequestProperty("Charset", "utf-8");
                con.setRequestProperty("Content-type", "text/html");
                con.setRequestProperty("Accept-Charset", "utf-8");
                con.setRequestProperty("contentType", "utf-8");
                con.setInstanceFollowRedirects(true);
                // This is static, so it changes the redirect default for every HttpURLConnection
                // in the process.
                HttpURLConnection.setFollowRedirects(true);
                con.setConnectTimeout(5000);
                con.setRequestMethod("GET");
                responseCode = con.getResponseCode();
            }
            if (responseCode == 200) {
                // This is -1 when the server sends no length.
                int fileLength = con.getContentLength();
                DownloadFileManager.setFileLength(manager, fileLength);
                // The file is sized to the full length up front so the thread can write at any
                // offset.
                RandomAccessFile file = new RandomAccessFile(DownloadFileManager.getFilePath(manager), "rwd");
                file.setLength(DownloadFileManager.getFileLength(manager));
                file.close();

                // The resume offset is stored under the final URL, so it is the redirected one, or
                // 0 if nothing is stored.
                DownloadFileManager.setCurrLength(manager, DownloadFileManager.getPreferences(manager).getInt(DownloadFileManager.getUrl(manager), 0));
                AppLog.log("DownLoadFileManager", "currLength:"+ DownloadFileManager.getCurrLength(manager));
                int length = DownloadFileManager.getPreferences(manager).getInt(DownloadFileManager.getUrl(manager), 0);
                int max = DownloadFileManager.getFileLength(manager);
                // For example, a length of 1000 gives a max of 1500.
                max = max + max / 2;
                DownloadFileManager.activeUrls.add(DownloadFileManager.getUrl(manager));
                DownloadFileManager.getThreads(manager)[0] = manager.new DownloadThread(1, length, max, null);
                DownloadFileManager.getThreads(manager)[0].start();
            }  else {
                AppLog.log("DownLoadFileManager", "Exception:");
                // 258: download failed
                DownloadFileManager.getHandler(manager).sendEmptyMessage(258);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.log("DownLoadFileManager", "Exception:"+e.getMessage());
            DownloadFileManager.getHandler(manager).sendEmptyMessage(258);
        }
    }
}

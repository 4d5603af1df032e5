/*
 * Downloads one URL into a local file off the caller's thread and reports to a listener through a
 * Handler. startDownload runs DownloadStarter, which sizes the file and starts one DownloadThread
 * at the byte offset saved in SharedPreferences under the URL. The thread streams the body into
 * the file, updating currentLength and activeCount, and blocks on a shared monitor while paused. A
 * cancelled thread saves its offset for the next start. Completion or an error clears the offset
 * and nulls threads, so a later resume starts afresh.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import app.util.Logger;
import com.cydetia.app.base.network.ServerBase;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Project downloader
 */
public class DownloadManager2 {
    public Context context;
    /**
     * The inherited no-argument Handler constructor binds to the calling thread's Looper, so a
     * manager must be created on a thread that has a Looper.
     */
    public Handler handler = new DownloadHandler(this);
    public String url;
    public String filePath;
    public DownloadListener2 listener;
    public String extra;
    /**
     * Both codes lie above 100, so they cannot collide with progress messages, whose what value is
     * a percentage from 0 to 100.
     */
    public final static int successCode = 257;
    public final static int failureCode = 258;

    /**
     * Shared by every manager: a URL is added when its thread starts and removed on success, HTTP
     * failure or exception.
     */
    public static List<String> activeUrls = new ArrayList<String>();

    public String state = "1";//1 开始 3 暂停 2 恢复下载

    /**
     * Total size reported by the probe request; it is the progress divisor and the length the file
     * is preallocated to.
     */
    public int contentLength;

    /**
     * Bytes written across the whole file, seeded from the saved offset and stored under the URL
     * key when a thread is cancelled.
     */
    public volatile int currentLength;

    /**
     * Incremented in the DownloadThread constructor and decremented once when that thread ends, so
     * zero after a normal end marks completion.
     */
    public volatile int activeCount;

    /**
     * Non-null only while a download is set up or running; every terminal path resets it, and
     * pause, resume and stopAll treat null as nothing running.
     */
    public Thread[] threads;

    public void startDownload() {
        new Thread(new DownloadStarter(this)).start();
    }

    public SharedPreferences prefs;

    public DownloadManager2(Context context, String url, String filePath, String extra) {
        this(context, url, filePath, null, extra);
    }

    public DownloadManager2(Context context, String url, String filePath, DownloadListener2 listener, String extra) {
        this.context = context;
        this.url = url;
        this.filePath = filePath;
        this.activeCount = 0;
        this.listener = listener;
        this.extra = extra;
        prefs = context.getSharedPreferences("download_file", Context.MODE_PRIVATE);
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public static int setContentLength(DownloadManager2 manager, int contentLength) {
        return manager.contentLength = contentLength;
    }

    public static String setUrl(DownloadManager2 manager, String url) {
        return manager.url = url;
    }

    public static Thread[] getThreads(DownloadManager2 manager) {
        return manager.threads;
    }

    public static Thread[] setThreads(DownloadManager2 manager, Thread[] threads) {
        return manager.threads = threads;
    }

    public static int setCurrentLength(DownloadManager2 manager, int currentLength) {
        return manager.currentLength = currentLength;
    }

    public static String getUrl(DownloadManager2 manager) {
        return manager.url;
    }

    public static String getFilePath(DownloadManager2 manager) {
        return manager.filePath;
    }

    public static int getContentLength(DownloadManager2 manager) {
        return manager.contentLength;
    }

    public static Handler getHandler(DownloadManager2 manager) {
        return manager.handler;
    }

    public static int getActiveCount(DownloadManager2 manager) {
        return manager.activeCount;
    }

    public static DownloadListener2 getListener(DownloadManager2 manager) {
        return manager.listener;
    }

    public static int incrementActiveCount(DownloadManager2 manager) {
        return manager.activeCount++;
    }

    public static int decrementActiveCount(DownloadManager2 manager) {
        return manager.activeCount--;
    }

    public static SharedPreferences getPrefs(DownloadManager2 manager) {
        return manager.prefs;
    }

    public static int getCurrentLength(DownloadManager2 manager) {
        return manager.currentLength;
    }

    public static String getExtra(DownloadManager2 manager) {
        return manager.extra;
    }

    public static String getState(DownloadManager2 manager) {
        return manager.state;
    }

    /**
     * 停止所有的线程
     */
    public void stopAll() {
        // A paused thread is blocked in wait and cannot see the cancel flag, so it is woken first;
        // resume also moves state off "3" so the thread does not block again.
        if (threads != null) {
            if (state.equals("3")) {
                resume();
            }
            if (threads != null && threads.length > 0) {
                for (Thread thread : threads) {
                    if (thread != null) {
                        ((DownloadThread) thread).cancel();
                    }
                }
            }
        }
    }

    /**
     * 下载线程
     */
    class DownloadThread extends Thread {
        public int threadId;
        /**
         * Inclusive byte range sent in the Range header; start is also the file position where
         * writing begins.
         */
        public int start;
        public int end;
        /**
         * Absolute file offset reached so far; after a cancel it is compared with end to decide
         * whether to save the offset.
         */
        public int downloadedBytes;
        public boolean running = true;

        public void cancel() {
            this.running = false;
        }

        /**
         * 构建一个线程下载文件的下载器
         *
         * @param threadId 线程的id
         * @param start    开始位置
         * @param end      结束位置
         */
        public DownloadThread(int threadId, int start, int end) {
            this.threadId = threadId;
            this.start = start;
            this.downloadedBytes = start;
            this.end = end;
            incrementActiveCount(DownloadManager2.this);
        }

        @Override
        public void run() {
            try {
                // The request goes to the URL returned by ServerBase.rewrite, while the logs and
                // the preference key use the unrewritten URL.
                URL url = new URL(ServerBase.rewrite(getUrl(DownloadManager2.this)));
                Logger.log("DownLoadFileManager", "loadUrl:" + getUrl(DownloadManager2.this));
                Logger.log("DownLoadFileManager", "filePath:" + getFilePath(DownloadManager2.this));
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // With start 4096 and end 15000, this asks for bytes 4096 through 15000; a server
                // that honours it answers 206 with that slice.
                conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
                conn.setConnectTimeout(5000);
                conn.setRequestProperty("Charset", "utf-8");
                conn.setRequestProperty("Content-type", "text/html");
                conn.setRequestProperty("Accept-Charset", "utf-8");
                conn.setRequestProperty("contentType", "utf-8");
                Logger.log("DownLoadFileManager", "conn.getResponseCode():" + conn.getResponseCode());
                if (conn.getResponseCode() == 200 || conn.getResponseCode() == 206) {
                    InputStream inputStream = conn.getInputStream();
                    if (conn.getResponseCode() == 200) { // the range was ignored: the body is the whole file
                        // The body starts at byte 0, so writing restarts at the file start and
                        // progress is counted again from zero.
                        start = downloadedBytes = 0;
                        setCurrentLength(DownloadManager2.this, 0);
                    }

                    RandomAccessFile randomAccessFile = new RandomAccessFile(getFilePath(DownloadManager2.this), "rwd");
                    randomAccessFile.seek(start);

                    byte[] buffer = new byte[1024];
                    int length = -1;
                    int rate = -1;
                    while ((length = inputStream.read(buffer)) != -1 && running) {
                        // Progress is counted only while a listener is set; bytes written with no
                        // listener do not advance currentLength.
                        if (getListener(DownloadManager2.this) != null) {
                            setCurrentLength(DownloadManager2.this, getCurrentLength(DownloadManager2.this) + length);
                            // Percentage of the whole file: 5120 of 10240 bytes gives 50. A
                            // message is posted only when the whole-number value changes.
                            int progress = (int) ((((float) getCurrentLength(DownloadManager2.this)) / (float) getContentLength(DownloadManager2.this)) * 100);
                            if (rate != progress) {
                                getHandler(DownloadManager2.this).sendEmptyMessage(progress);
                                rate = progress;
                            }

                        }
                        randomAccessFile.write(buffer, 0, length);
                        downloadedBytes = downloadedBytes + length;
                        // The literal "3" is interned, so all managers in the process share this
                        // monitor, and a resume on any manager wakes every paused thread. State is
                        // checked after each buffer is written.
                        synchronized ("3") {
                            if (DownloadManager2.getState(DownloadManager2.this).equals("3")) {
                                Logger.log("DownLoadFileManager", "DOWNLOAD_PAUSE sp.edit():" + getCurrentLength(DownloadManager2.this));
                                "3".wait();
                            }
                        }
                    }
                    inputStream.close();
                    randomAccessFile.close();
                    decrementActiveCount(DownloadManager2.this);
                    // A cancelled thread that stopped short of end saves currentLength under the
                    // URL, so DownloadStarter begins the next run at that byte; the listener is
                    // not told.
                    if (!running) {
                        if (downloadedBytes < end) {
                            Logger.log("DownLoadFileManager", " sp.edit():" + getCurrentLength(DownloadManager2.this));
                            getPrefs(DownloadManager2.this).edit().putInt(getUrl(DownloadManager2.this), getCurrentLength(DownloadManager2.this)).apply();
                        }
                        return;
                    }
                    // Only the thread whose finish brings the count to zero reports; with the
                    // single thread DownloadStarter creates, this happens at every normal end of
                    // stream.
                    if (getActiveCount(DownloadManager2.this) == 0) {
                        getPrefs(DownloadManager2.this).edit().remove(getUrl(DownloadManager2.this)).apply();
                        getHandler(DownloadManager2.this).sendEmptyMessage(successCode);
                        activeUrls.remove(getUrl(DownloadManager2.this));
                        // Posted from the same thread right after successCode, so the listener
                        // sees onSuccess followed by onProgress(100).
                        getHandler(DownloadManager2.this).sendEmptyMessage(100);
                        setThreads(DownloadManager2.this, null);
                    }

                } else {
                    // Any status other than 200 or 206 ends the download. The saved offset is
                    // dropped so the next start begins at byte 0.
                    getPrefs(DownloadManager2.this).edit().remove(getUrl(DownloadManager2.this)).apply();
                    getHandler(DownloadManager2.this).sendEmptyMessage(failureCode);
                    activeUrls.remove(getUrl(DownloadManager2.this));
                    decrementActiveCount(DownloadManager2.this);
                    setThreads(DownloadManager2.this, null);
                }

            } catch (Exception e) {
                // The same cleanup as an HTTP failure runs for any exception from the connection,
                // the file or the wait.
                getPrefs(DownloadManager2.this).edit().remove(getUrl(DownloadManager2.this)).apply();
                e.printStackTrace();
                Logger.log("DownLoadFileManager", "Exception222:" + e.getMessage());
                getHandler(DownloadManager2.this).sendEmptyMessage(failureCode);
                activeUrls.remove(getUrl(DownloadManager2.this));
                decrementActiveCount(DownloadManager2.this);
                setThreads(DownloadManager2.this, null);
            }
        }
    }

    public void pause() {
        if (threads != null) {
            // Has no effect before threads exists; the running thread blocks at its next
            // per-buffer state check.
            state = "3";
        }
    }

    public void resume() {
        if (threads != null) {
            // State is set and the notify sent while holding the monitor, so a thread either sees
            // "2" at its next check or is already waiting and is woken.
            synchronized ("3") {
                state = "2";
                "3".notifyAll();
            }
        } else {
            // With threads null, a fresh download starts and picks up any offset saved under the
            // URL.
            startDownload();
        }
    }

    public interface DownloadListener2 {
        void onSuccess(String filePath);

        void onError();

        /**
         * current is a percentage from 0 to 100, not a byte count.
         */
        void onProgress(int current, String extra);
    }
}

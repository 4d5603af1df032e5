/*
 * DownloadTask posts this to the UI thread after the download is enqueued; it passes the task id
 * to onProgressChanged.
 */
package app.ad.task2;

public class DownloadStartedRunnable implements Runnable {
    public final DownloadTask task;

    public DownloadStartedRunnable(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onProgressChanged(task.taskId);
    }
}

/*
 * DownloadTask posts this to the UI thread after enqueuing throws; it reports the task id through
 * onStateChanged.
 */
package app.ad.task2;

public class DownloadFailedRunnable implements Runnable {
    public final DownloadTask task;

    public DownloadFailedRunnable(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onStateChanged(task.taskId);
    }
}

/*
 * DownloadTask posts this to the UI thread when the download provider's settings page cannot be
 * opened; it reports the task id through onStateChanged.
 */
package app.ad.task2;

public class DownloadSettingsFallbackRunnable implements Runnable {
    public final DownloadTask task;

    public DownloadSettingsFallbackRunnable(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onStateChanged(task.taskId);
    }
}

/*
 * Polls a download's progress for TaskDialog every 800 ms by re-posting itself on the dialog's
 * handler.
 */
package app.ad.task2;

public class DelayedButtonCheckTask implements Runnable {
    public final TaskDialog helper;
    public final Long downloadId;

    public DelayedButtonCheckTask(TaskDialog helper, Long downloadId) {
        this.helper = helper;
        this.downloadId = downloadId;
    }

    @Override
    public void run() {
        TaskDialog.refreshProgress(this.helper, this.downloadId.longValue());
        // Polling stops only once refreshProgress has set the progress text to 打开; until then it
        // never ends on its own.
        if ("打开".equals(TaskDialog.getProgressText(this.helper).getText())) {
            return;
        }
        TaskDialog.getHandler(this.helper).postDelayed(this, 800L);
    }
}

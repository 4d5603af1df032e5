/*
 * Same 800 ms progress poll as DelayedButtonCheckTask, started by OpenCheckTask. It reaches the
 * dialog through OpenCheckTask, InstallConfirmListener and OpenButtonClickListener in turn.
 */
package app.ad.task2;

public class DelayedCheckTask implements Runnable {
    public final OpenCheckTask owner;
    public final Long downloadId;

    public DelayedCheckTask(OpenCheckTask owner, Long downloadId) {
        this.owner = owner;
        this.downloadId = downloadId;
    }

    @Override
    public void run() {
        TaskDialog.refreshProgress(this.owner.owner.owner.helper, this.downloadId.longValue());
        // Stops only when the progress text reads 打开; otherwise it re-posts itself on the dialog's
        // handler.
        if ("打开".equals(TaskDialog.getProgressText(this.owner.owner.owner.helper).getText())) {
            return;
        }
        TaskDialog.getHandler(this.owner.owner.owner.helper).postDelayed(this, 800L);
    }
}

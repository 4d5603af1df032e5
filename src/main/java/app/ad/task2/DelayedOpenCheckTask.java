/*
 * Same 800 ms progress poll as DelayedButtonCheckTask, started by OpenStateCheckTask. It reaches
 * the dialog through OpenStateCheckTask and then OpenButtonClickListener.
 */
package app.ad.task2;

public class DelayedOpenCheckTask implements Runnable {
    public final OpenStateCheckTask owner;
    public final Long downloadId;

    public DelayedOpenCheckTask(OpenStateCheckTask owner, Long downloadId) {
        this.owner = owner;
        this.downloadId = downloadId;
    }

    @Override
    public void run() {
        TaskDialog.refreshProgress(this.owner.owner.helper, this.downloadId.longValue());
        // Stops only when the progress text reads 打开; otherwise it re-posts itself.
        if ("打开".equals(TaskDialog.getProgressText(this.owner.owner.helper).getText())) {
            return;
        }
        TaskDialog.getHandler(this.owner.owner.helper).postDelayed(this, 800L);
    }
}

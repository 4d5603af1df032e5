package app.ad.task2;

public class DelayedCheckTask implements Runnable {
    public final OpenCheckTask owner;
    public final Long duration;

    public DelayedCheckTask(OpenCheckTask owner, Long duration) {
        this.owner = owner;
        this.duration = duration;
    }

    @Override
    public void run() {
        TaskDialog.refreshProgress(this.owner.owner.owner.helper, this.duration.longValue());
        if ("打开".equals(TaskDialog.getProgressText(this.owner.owner.owner.helper).getText())) {
            return;
        }
        TaskDialog.getHandler(this.owner.owner.owner.helper).postDelayed(this, 800L);
    }
}

package app.ad.task2;

public class DelayedOpenCheckTask implements Runnable {
    public final OpenStateCheckTask owner;
    public final Long duration;

    public DelayedOpenCheckTask(OpenStateCheckTask owner, Long duration) {
        this.owner = owner;
        this.duration = duration;
    }

    @Override
    public void run() {
        TaskDialog.refreshProgress(this.owner.owner.helper, this.duration.longValue());
        if ("打开".equals(TaskDialog.getProgressText(this.owner.owner.helper).getText())) {
            return;
        }
        TaskDialog.getHandler(this.owner.owner.helper).postDelayed(this, 800L);
    }
}

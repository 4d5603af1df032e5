package app.ad.task2;

public class DelayedButtonCheckTask implements Runnable {
    public final TaskDialog helper;
    public final Long duration;

    public DelayedButtonCheckTask(TaskDialog helper, Long duration) {
        this.helper = helper;
        this.duration = duration;
    }

    @Override
    public void run() {
        TaskDialog.refreshProgress(this.helper, this.duration.longValue());
        if ("打开".equals(TaskDialog.getProgressText(this.helper).getText())) {
            return;
        }
        TaskDialog.getHandler(this.helper).postDelayed(this, 800L);
    }
}

package app.ad.task2;

public class DelayedButtonCheckTask implements Runnable {
    public final ApkInstallHelper helper;
    public final Long duration;

    public DelayedButtonCheckTask(ApkInstallHelper helper, Long duration) {
        this.helper = helper;
        this.duration = duration;
    }

    @Override
    public void run() {
        ApkInstallHelper.pollDownloadProgress(this.helper, this.duration.longValue());
        if ("打开".equals(ApkInstallHelper.getProgressText(this.helper).getText())) {
            return;
        }
        ApkInstallHelper.getHandler(this.helper).postDelayed(this, 800L);
    }
}

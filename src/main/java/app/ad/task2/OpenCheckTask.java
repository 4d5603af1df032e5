package app.ad.task2;

import android.content.Context;

import java.util.Map;

public class OpenCheckTask implements Runnable {
    public final InstallConfirmListener owner;

    public OpenCheckTask(InstallConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Map<?, ?> pkgMap = AdManager2.getInstance((Context) ApkInstallHelper.getActivity(this.owner.owner.helper)).getPackageTimes();
        Long duration = (Long) pkgMap.get(this.owner.owner.item.getPublisher());
        if (duration == null || duration.longValue() <= 0) {
            return;
        }
        ApkInstallHelper.getProgressBar(this.owner.owner.helper).setVisibility(0);
        ApkInstallHelper.getProgressText(this.owner.owner.helper).setVisibility(0);
        ApkInstallHelper.getInstallButton(this.owner.owner.helper).setVisibility(8);
        if (ApkInstallHelper.getHandler(this.owner.owner.helper) != null) {
            ApkInstallHelper.getHandler(this.owner.owner.helper).postDelayed(new DelayedCheckTask(this, duration), 1000L);
        }
    }
}

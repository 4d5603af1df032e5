package app.ad.task2;

import android.content.Context;

import java.util.Map;

public class OpenStateCheckTask implements Runnable {
    public final OpenButtonClickListener owner;

    public OpenStateCheckTask(OpenButtonClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Map<?, ?> pkgMap = AdManager2.getInstance((Context) ApkInstallHelper.getActivity(this.owner.helper)).getPackageTimes();
        Long duration = (Long) pkgMap.get(this.owner.item.getPublisher());
        if (duration == null || duration.longValue() <= 0) {
            ApkInstallHelper.getInstallButton(this.owner.helper).setVisibility(0);
            ApkInstallHelper.getProgressBar(this.owner.helper).setVisibility(8);
            ApkInstallHelper.getProgressText(this.owner.helper).setVisibility(8);
            return;
        }
        ApkInstallHelper.getProgressBar(this.owner.helper).setVisibility(0);
        ApkInstallHelper.getProgressText(this.owner.helper).setVisibility(0);
        ApkInstallHelper.getInstallButton(this.owner.helper).setVisibility(8);
        if (ApkInstallHelper.getHandler(this.owner.helper) != null) {
            ApkInstallHelper.getHandler(this.owner.helper).postDelayed(new DelayedOpenCheckTask(this, duration), 1000L);
        }
    }
}

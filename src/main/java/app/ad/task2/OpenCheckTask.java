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
        Map<?, ?> pkgMap = AdManager2.getInstance((Context) TaskDialog.getActivity(this.owner.owner.helper)).getPackageTimes();
        Long duration = (Long) pkgMap.get(this.owner.owner.item.getPublisher());
        if (duration == null || duration.longValue() <= 0) {
            return;
        }
        TaskDialog.getProgressBar(this.owner.owner.helper).setVisibility(0);
        TaskDialog.getProgressText(this.owner.owner.helper).setVisibility(0);
        TaskDialog.getInstallButton(this.owner.owner.helper).setVisibility(8);
        if (TaskDialog.getHandler(this.owner.owner.helper) != null) {
            TaskDialog.getHandler(this.owner.owner.helper).postDelayed(new DelayedCheckTask(this, duration), 1000L);
        }
    }
}

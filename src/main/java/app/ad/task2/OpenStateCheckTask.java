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
        Map<?, ?> pkgMap = AdManager2.getInstance((Context) TaskDialog.getActivity(this.owner.helper)).getPackageTimes();
        Long duration = (Long) pkgMap.get(this.owner.item.getPublisher());
        if (duration == null || duration.longValue() <= 0) {
            TaskDialog.getInstallButton(this.owner.helper).setVisibility(0);
            TaskDialog.getProgressBar(this.owner.helper).setVisibility(8);
            TaskDialog.getProgressText(this.owner.helper).setVisibility(8);
            return;
        }
        TaskDialog.getProgressBar(this.owner.helper).setVisibility(0);
        TaskDialog.getProgressText(this.owner.helper).setVisibility(0);
        TaskDialog.getInstallButton(this.owner.helper).setVisibility(8);
        if (TaskDialog.getHandler(this.owner.helper) != null) {
            TaskDialog.getHandler(this.owner.helper).postDelayed(new DelayedOpenCheckTask(this, duration), 1000L);
        }
    }
}

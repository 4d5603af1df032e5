package app.ad.task2;

import android.view.View;

import java.util.Map;

/**
 * Runs 800 ms after the open-button click to decide which views the dialog shows. It looks up the
 * download id that AdManager2 keeps for the item's package.
 */
public class OpenStateCheckTask implements Runnable {
    public final OpenButtonClickListener owner;

    public OpenStateCheckTask(OpenButtonClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Map<String, Long> downloadIds = AdManager2.getInstance(TaskDialog.getActivity(this.owner.helper)).getPackageDownloadIds();
        Long downloadId = downloadIds.get(this.owner.item.getPublisher());
        // With no id, or an id of zero or below, it puts the install button back and hides the
        // progress views, undoing the swap the click may have made.
        if (downloadId == null || downloadId.longValue() <= 0) {
            TaskDialog.getInstallButton(this.owner.helper).setVisibility(View.VISIBLE);
            TaskDialog.getProgressBar(this.owner.helper).setVisibility(View.GONE);
            TaskDialog.getProgressText(this.owner.helper).setVisibility(View.GONE);
            return;
        }
        TaskDialog.getProgressBar(this.owner.helper).setVisibility(View.VISIBLE);
        TaskDialog.getProgressText(this.owner.helper).setVisibility(View.VISIBLE);
        TaskDialog.getInstallButton(this.owner.helper).setVisibility(View.GONE);
        // Polling through DelayedOpenCheckTask starts a second later and only when the dialog has
        // a handler.
        if (TaskDialog.getHandler(this.owner.helper) != null) {
            TaskDialog.getHandler(this.owner.helper).postDelayed(new DelayedOpenCheckTask(this, downloadId), 1000L);
        }
    }
}

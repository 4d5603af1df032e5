package app.ad.task2;

import android.view.View;

import java.util.Map;

/**
 * Runs 800 ms after the install confirm and looks up the download id that AdManager2 keeps for the
 * item's package.
 */
public class OpenCheckTask implements Runnable {
    public final InstallConfirmListener owner;

    public OpenCheckTask(InstallConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Map<String, Long> downloadIds = AdManager2.getInstance(TaskDialog.getActivity(this.owner.owner.helper)).getPackageDownloadIds();
        Long downloadId = downloadIds.get(this.owner.owner.item.getPublisher());
        // With no id, or an id of zero or below, it returns and leaves the progress views as
        // InstallConfirmListener set them.
        if (downloadId == null || downloadId.longValue() <= 0) {
            return;
        }
        TaskDialog.getProgressBar(this.owner.owner.helper).setVisibility(View.VISIBLE);
        TaskDialog.getProgressText(this.owner.owner.helper).setVisibility(View.VISIBLE);
        TaskDialog.getInstallButton(this.owner.owner.helper).setVisibility(View.GONE);
        // Polling begins a second later and only when the dialog has a handler.
        if (TaskDialog.getHandler(this.owner.owner.helper) != null) {
            TaskDialog.getHandler(this.owner.owner.helper).postDelayed(new DelayedCheckTask(this, downloadId), 1000L);
        }
    }
}

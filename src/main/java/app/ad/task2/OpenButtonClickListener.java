package app.ad.task2;

import android.view.View;

import app.info.AppInfo2;
import app.ad.task2.util.AppUtil;

/**
 * Click handler for the task dialog's install button. It starts the task through AdManager2 with
 * an InstallConfirmListener for the confirm step, then schedules OpenStateCheckTask to see whether
 * a download exists.
 */
public class OpenButtonClickListener implements View.OnClickListener {
    public final TaskDialog helper;
    public final boolean autoOpen;
    public final AppInfo2 item;

    public OpenButtonClickListener(TaskDialog helper, boolean autoOpen, AppInfo2 item) {
        this.helper = helper;
        this.autoOpen = autoOpen;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // beginTask receives 1 when autoOpen is set and 0 otherwise.
        int task = this.autoOpen ? 1 : 0;
        AdManager2.getInstance(TaskDialog.getActivity(this.helper)).beginTask(TaskDialog.getActivity(this.helper), this.item, task, new InstallConfirmListener(this));
        // Switches to progress views only when the permission is held and the app could not be
        // opened. The state check below runs in every case and can restore the button.
        if (AppUtil.hasPermission(TaskDialog.getActivity(this.helper)) && !AppUtil.openApp(TaskDialog.getActivity(this.helper), this.item.getPublisher())) {
            TaskDialog.getInstallButton(this.helper).setVisibility(View.GONE);
            TaskDialog.getProgressBar(this.helper).setVisibility(View.VISIBLE);
            TaskDialog.getProgressText(this.helper).setVisibility(View.VISIBLE);
        }
        TaskDialog.getHandler(this.helper).postDelayed(new OpenStateCheckTask(this), 800L);
    }
}

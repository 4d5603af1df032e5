package app.ad.task2;

import android.view.View;

import app.info.AppInfo2;
import app.ad.task2.util.AppUtil;

/**
 * Click handler that acts only after the download poll has set the progress text to 打开. It then
 * opens the app, starts the task with no confirm listener, and cancels the dialog.
 */
public class OpenButtonTask implements View.OnClickListener {
    public final TaskDialog helper;
    public final boolean autoOpen;
    public final AppInfo2 item;

    public OpenButtonTask(TaskDialog helper, boolean autoOpen, AppInfo2 item) {
        this.helper = helper;
        this.autoOpen = autoOpen;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The null check covers a dialog whose progress text is not set; any other text makes the
        // click do nothing.
        if (TaskDialog.getProgressText(this.helper) != null && "打开".equals(TaskDialog.getProgressText(this.helper).getText())) {
            int task = this.autoOpen ? 1 : 0;
            AppUtil.openApp(TaskDialog.getActivity(this.helper), this.item.getPublisher());
            AdManager2.getInstance(TaskDialog.getActivity(this.helper)).beginTask(TaskDialog.getActivity(this.helper), this.item, task, null);
            TaskDialog.getDialog(this.helper).cancel();
        }
    }
}

package app.ad.task2;

/**
 * Sets the task sheet's button once the server said whether the task is still open (appismy).
 */
public class TaskCallback implements Callback {
    public final TaskDialog dialog;
    public final boolean isNeedOpen;

    public TaskCallback(TaskDialog dialog, boolean isNeedOpen) {
        this.dialog = dialog;
        this.isNeedOpen = isNeedOpen;
    }

    @Override
    public void onSuccess(String result) {
        TaskDialog.getActivity(dialog).runOnUiThread(() -> {
            TaskDialog.getInstallButton(dialog).setEnabled(true);
            TaskDialog.getInstallButton(dialog).setText(isNeedOpen ? "继续体验" : "立即下载");
        });
    }

    @Override
    public void onFailure(String errorMessage) {
        TaskDialog.getActivity(dialog).runOnUiThread(() -> TaskDialog.getInstallButton(dialog).setText(errorMessage));
    }

    @Override
    public void onFailure() {
        onFailure("任务暂时被抢完了，稍后再试试吧");
    }
}

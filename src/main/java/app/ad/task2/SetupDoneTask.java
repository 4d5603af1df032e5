/*
 * Posted with a delay by TaskDialogCallback. It relabels the permission dialog's button, reaching
 * the dialog through the parent's AdManager2.
 */
package app.ad.task2;

public class SetupDoneTask implements Runnable {
    public final TaskDialogCallback parent;

    public SetupDoneTask(TaskDialogCallback taskDialogCallback) {
        this.parent = taskDialogCallback;
    }
//    把弹框文字更新为"设置好了"
    @Override
    public void run() {
        PermissionTipDialog permission = AdManager2.getPermissionDialog(parent.manager);

        permission.setDownloadText("设置好了");
    }
}

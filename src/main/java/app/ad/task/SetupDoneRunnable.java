/*
 * Changes the permission dialog's button text to the done label. It touches a view, so it must run
 * on the UI thread.
 */
package app.ad.task;

public class SetupDoneRunnable implements Runnable {

    public final UsageAccessGuide owner;

    public SetupDoneRunnable(UsageAccessGuide owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.controller.permissionDialog.setButtonText("设置好了");
    }
}

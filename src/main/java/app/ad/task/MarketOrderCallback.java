/*
 * Result handler for the add-record call made from MarketTimerTask's activity-matching branch;
 * success and error messages are posted to the activity's UI thread, and the no-argument failure
 * is ignored.
 */
package app.ad.task;

public class MarketOrderCallback implements TaskCallback {
    public final MarketTimerTask task;

    public MarketOrderCallback(MarketTimerTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String result) {
        task.activity.runOnUiThread(new TaskDoneRunnable(this));
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onFailure(String msg) {
        task.activity.runOnUiThread(new ToastRunnable(this, msg));
    }
}

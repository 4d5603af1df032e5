/*
 * Result handler for the add-record call from MarketTimerTask's package-only branch; success runs
 * TaskCompleteTask and a failure message is toasted, both on the UI thread, while the no-argument
 * failure does nothing.
 */
package app.ad.task;

public class MarketTaskCallback2 implements TaskCallback {
    public final MarketTimerTask task;

    public MarketTaskCallback2(MarketTimerTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String result) {
        task.activity.runOnUiThread(new TaskCompleteTask(this));
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onFailure(String msg) {
        task.activity.runOnUiThread(new ToastMessageTask(this, msg));
    }
}

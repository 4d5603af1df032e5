/*
 * Moves each result of applying a market ad onto the detail activity's UI thread: success runs
 * TaskApplySuccessRunnable, a failure with a message runs NetworkErrorRunnable, and a failure
 * without one runs ToastNetworkErrorTask.
 */
package app.ad.task;

public class MarketInstallCallback implements TaskCallback {
    public final MarketDetailClickListener owner;

    public MarketInstallCallback(MarketDetailClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String result) {
        this.owner.activity.runOnUiThread(new TaskApplySuccessRunnable(this));
    }

    @Override
    public void onFailure(String msg) {
        this.owner.activity.runOnUiThread(new NetworkErrorRunnable(this));
    }

    @Override
    public void onFailure() {
        this.owner.activity.runOnUiThread(new ToastNetworkErrorTask(this));
    }
}

/*
 * After a successful cancel, finishes the task screen by posting CancelTaskRunnable to the UI
 * thread; both failure forms are ignored, so the screen stays open.
 */
package app.ad.task;

public class TaskCompleteCallback implements TaskCallback {

    public final MarketClickListener host;

    public TaskCompleteCallback(MarketClickListener marketClickListener) {
        this.host = marketClickListener;
    }

    @Override
    public void onSuccess(String result) {
        this.host.activity.runOnUiThread(new CancelTaskRunnable(this));
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onFailure(String result) {

    }


}

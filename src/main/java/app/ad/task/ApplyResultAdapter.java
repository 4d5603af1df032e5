/*
 * Turns the apply request's TaskCallback outcomes into Runnables posted to the UI thread of the
 * MarketDetailActivity held by the listener. Success posts one Runnable and each failure form
 * posts another, so the network callback never touches views directly.
 */
package app.ad.task;

public class ApplyResultAdapter implements TaskCallback {

    /**
     * Its activity is the target of every runOnUiThread post below.
     */
    public final MarketDetailClickListener2 source;

    public ApplyResultAdapter(MarketDetailClickListener2 listener) {
        this.source = listener;
    }

    @Override
    public void onFailure(String message) {
        this.source.activity.runOnUiThread(new NetworkErrorToast(this));
    }

    @Override
    public void onSuccess(String response) {
        this.source.activity.runOnUiThread(new MarketDetailInitTask(this));
    }

    @Override
    public void onFailure() {
        this.source.activity
                .runOnUiThread(new NetworkErrorNotice(this));
    }
}

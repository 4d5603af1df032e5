/*
 * Calls pollStatus and reposts itself on the presenter's handler every 1000 ms, so polling goes on
 * until that handler's callbacks are removed.
 */
package ads.cpa.presenter;

public class PollingRunnable implements Runnable {
    public final SgCpaPresenter presenter;

    public PollingRunnable(SgCpaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.pollStatus();
        presenter.getHandler().postDelayed(this, 1000);
    }
}

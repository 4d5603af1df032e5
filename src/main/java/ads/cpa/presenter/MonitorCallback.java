/*
 * Receives the result of the presenter's monitor send and only logs it. Success and both failure
 * forms have no other effect, so a failed send is neither retried nor passed on to listeners.
 */
package ads.cpa.presenter;

import app.ad.task.TaskCallback;
import app.util.Logger;

public class MonitorCallback implements TaskCallback {
    public final SgCpaPresenter presenter;

    public MonitorCallback(SgCpaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(String response) {
        Logger.i("SgCpaPresenter", "sendMonitor onFailure response:" + response);
    }

    @Override
    public void onSuccess(String response) {
        Logger.i("SgCpaPresenter", "sendMonitor onSuccess response:" + response);
    }

    @Override
    public void onFailure() {
        Logger.i("SgCpaPresenter", "sendMonitor onFailure ");
    }
}

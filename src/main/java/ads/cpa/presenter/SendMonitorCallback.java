/*
 * Receives the result of a monitor request and only writes a log line under the SgCpaPresenter
 * tag, with the response text when one is given.
 */
package ads.cpa.presenter;

import app.ad.task.TaskCallback;
import app.util.Logger;

public class SendMonitorCallback implements TaskCallback {
    public final SgCpaPresenter presenter;

    public SendMonitorCallback(SgCpaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(String response) {
        Logger.info("SgCpaPresenter", "sendMonitor onFailure response:" + response);
    }

    @Override
    public void onSuccess(String response) {
        Logger.info("SgCpaPresenter", "sendMonitor onSuccess response:" + response);
    }

    @Override
    public void onFailure() {
        Logger.info("SgCpaPresenter", "sendMonitor onFailure ");
    }
}

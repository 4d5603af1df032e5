/*
 * Logs each outcome of a monitor request with the same tag and message text as
 * SendMonitorCallback, so log lines from the two cannot be told apart.
 */
package ads.cpa.presenter;

import app.ad.task.TaskCallback;
import app.util.Logger;

public class SendMonitorCallbackAlt implements TaskCallback {
    public final SgCpaPresenter presenter;

    public SendMonitorCallbackAlt(SgCpaPresenter presenter) {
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

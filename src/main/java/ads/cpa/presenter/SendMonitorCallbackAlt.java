package ads.cpa.presenter;

import app.ad.task.TaskCallback;
import download.AppLog;

/**
 * Same as SendMonitorCallback, down to its tag and messages, so log lines from the two look
 * identical.
 */
public class SendMonitorCallbackAlt implements TaskCallback {
    public final SgCpaPresenter presenter;

    public SendMonitorCallbackAlt(SgCpaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(String response) {
        AppLog.info("SgCpaPresenter", "sendMonitor onFailure response:" + response);
    }

    @Override
    public void onSuccess(String response) {
        AppLog.info("SgCpaPresenter", "sendMonitor onSuccess response:" + response);
    }

    @Override
    public void onFailure() {
        AppLog.info("SgCpaPresenter", "sendMonitor onFailure ");
    }
}

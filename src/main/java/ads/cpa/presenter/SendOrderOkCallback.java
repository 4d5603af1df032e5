/*
 * Logs the outcome of an order-ok request: the response text on success or on failure with a body,
 * and a bare message when the failure has none.
 */
package ads.cpa.presenter;

import app.ad.task.TaskCallback;
import app.util.Logger;

public class SendOrderOkCallback implements TaskCallback {
    public final SgCpaPresenter presenter;

    public SendOrderOkCallback(SgCpaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(String response) {
        Logger.info("SgCpaPresenter", "sendOrderOk onFailure response:" + response);
    }

    @Override
    public void onSuccess(String response) {
        Logger.info("SgCpaPresenter", "sendOrderOk onSuccess response:" + response);
    }

    @Override
    public void onFailure() {
        Logger.info("SgCpaPresenter", "sendOrderOk onFailure ");
    }
}

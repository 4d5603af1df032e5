/*
 * Passes a successful report answer to the page's ResultCallback, together with the adShown flag
 * fixed when the report was sent; both failure forms do nothing.
 */
package app.ad.task.core.js;

import com.drabevia.sdk.mdsdk.JsWebActivity;

import app.ad.task.TaskCallback;

/**
 * Hands the server's answer to a JS-task report on to the page's callback; failures are dropped.
 */
public class StepResultCallback implements TaskCallback {
    public final JsWebActivity.ResultCallback callback;
    public final int adShown;

    public StepResultCallback(JsWebActivity.ResultCallback callback, int adShown) {
        this.callback = callback;
        this.adShown = adShown;
    }

    @Override
    public void onSuccess(String response) {
        // A null page callback drops the answer as well.
        if (callback != null) {
            callback.onResult(response, adShown);
        }
    }

    @Override
    public void onFailure(String errorMsg) {
    }

    @Override
    public void onFailure() {
    }
}

/*
 * Receives the result of the JavaScript run by SgEmptyTaskRunnable and writes it to the log.
 */
package app.ad.task2;

import android.webkit.ValueCallback;

import app.ad.task2.util.Logger;

public class JsEvalLogCallback implements ValueCallback {
    public final SgEmptyTaskRunnable owner;

    public JsEvalLogCallback(SgEmptyTaskRunnable owner) {
        this.owner = owner;
    }

    public void logValue(String value) {
        Logger.log("CpaWebActivity", "value:" + value);
    }

    @Override
    public void onReceiveValue(Object value) {
        // evaluateJavascript delivers its result as a String, so the cast holds for that caller.
        this.logValue((String) value);
    }
}

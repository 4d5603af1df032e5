/*
 * Logs, under the CpaWebActivity tag, the result string that WebView returns after
 * RefreshPageRunnable evaluates its script.
 */
package app.ad.task2;

import android.webkit.ValueCallback;

import app.ad.task2.util.Logger;

public class JsResultLogCallback implements ValueCallback {
    public final RefreshPageRunnable owner;

    public JsResultLogCallback(RefreshPageRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveValue(Object value) {
        // The cast holds because evaluateJavascript delivers its result as a string.
        logValue((String) value);
    }

    public void logValue(String value) {
        Logger.info("CpaWebActivity", "action value:" + value);
    }
}

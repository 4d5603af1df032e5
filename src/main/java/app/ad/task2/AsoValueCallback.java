/*
 * Logs each result the web view hands back from a JavaScript evaluation under the "hyw" tag; the
 * result must be a String, or the cast throws ClassCastException.
 */
package app.ad.task2;

import app.ad.task2.util.Logger;

import com.drabevia.sdk.mduisdk.AsoWebViewActivity;
import com.tencent.smtt.sdk.ValueCallback;

public class AsoValueCallback implements ValueCallback {
    private final AsoWebViewActivity activity;

    public AsoValueCallback(AsoWebViewActivity a) {
        this.activity = a;
    }

    public void logValue(String value) {
        Logger.i("hyw", "value:" + value);
    }

    @Override
    public void onReceiveValue(Object o) {
        String value = (String) o;
        this.logValue(value);
    }
}

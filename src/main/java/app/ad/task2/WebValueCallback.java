/*
 * Logs each result a platform WebView hands back from a JavaScript evaluation under the "hyw" tag;
 * the result must be a String, or the cast throws ClassCastException.
 */
package app.ad.task2;

import android.webkit.ValueCallback;

import app.ad.task2.util.Logger;

import com.drabevia.sdk.mduisdk.CplWebViewActivity;

public class WebValueCallback implements ValueCallback {
    private final CplWebViewActivity activity;

    public WebValueCallback(CplWebViewActivity a) {
        activity = a;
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

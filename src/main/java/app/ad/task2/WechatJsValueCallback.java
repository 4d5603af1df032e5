/*
 * Logs, under the dbg tag, the result string that WebView returns from a JavaScript evaluation in
 * the WeChat task page.
 */
package app.ad.task2;

import android.webkit.ValueCallback;

import app.ad.task2.util.Logger;
import com.drabevia.sdk.mduisdk.WechatTaskWebViewActivity;

public class WechatJsValueCallback implements ValueCallback {
    public final WechatTaskWebViewActivity activity;

    public WechatJsValueCallback(WechatTaskWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(Object value) {
        // The cast relies on evaluateJavascript always delivering its result as a string.
        logValue((String) value);
    }

    public void logValue(String value) {
        Logger.debug("dbg", "value:" + value);
    }
}

/*
 * Runs JavaScript in the activity's WebView. On API 19 and up it evaluates "javascript:" plus the
 * given script and logs the result through JsResultLogCallback. Below that it loads
 * javascript:refreshPage() and ignores the script.
 */
package app.ad.task2;

import android.os.Build;

import com.drabevia.sdk.mduisdk.CpaWebActivity;

public class RefreshPageRunnable implements Runnable {
    public final CpaWebActivity activity;

    /**
     * Script text without the "javascript:" prefix, which run adds.
     */
    public final String script;

    public RefreshPageRunnable(CpaWebActivity activity, @SuppressWarnings("all") String script) {
        this.activity = activity;
        this.script = script;
    }


    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 此 api 仅可在 Android4.4 或以上版本使用。
            // 此方法必须在主线程(UI)线程调用
            CpaWebActivity.getWebView(activity).evaluateJavascript("javascript:" + script, new JsResultLogCallback(this));
        } else {
            CpaWebActivity.getWebView(activity).loadUrl("javascript:refreshPage()");
        }
    }
}

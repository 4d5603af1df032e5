/*
 * Tells the page in the activity's WebView that there are no tasks by calling its receiveSGTask
 * function with {code:0}.
 */
package app.ad.task2;

import android.os.Build;

import com.drabevia.sdk.mduisdk.CpaWebActivity;

public class SgEmptyTaskRunnable implements Runnable {
    public final CpaWebActivity activity;

    public SgEmptyTaskRunnable(CpaWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // evaluateJavascript exists from API 19. Older versions run the script through a
        // javascript: URL and get no result back.
        if (Build.VERSION.SDK_INT >= 19) {
            CpaWebActivity.getWebView(activity).evaluateJavascript("javascript:receiveSGTask(" + "{code:0}" + ")", new JsEvalLogCallback(this));
        } else {
            CpaWebActivity.getWebView(activity).loadUrl("javascript:receiveSGTask(" + "{code:0}" + ")");
        }
    }
}

/*
 * Calls the page's submitTaskSuccess function with the task id in the CpaWebActivity's WebView. It
 * uses evaluateJavascript on API 19 and above, and a javascript: URL load on older systems.
 */
package app.ad.task2;

import android.os.Build;

import com.drabevia.sdk.mduisdk.CpaWebActivity;

/**
 * 任务提交成功回调到H5中
 *
 */
public class SubmitTaskJsRunnable implements Runnable {
    public final CpaWebActivity cpaWebActivity;
    public final String taskId;

    public SubmitTaskJsRunnable(CpaWebActivity cpaWebActivity, String taskId) {
        this.cpaWebActivity = cpaWebActivity;
        this.taskId = taskId;
    }
//    android系统版本19及以上时使用evaluateJavascript
    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= 19) {
            // taskId is inserted without quotes, so it becomes a script literal: "42" gives
            // submitTaskSuccess(42). The result goes to a LogValueCallback.
            CpaWebActivity.getWebView(cpaWebActivity)
                    .evaluateJavascript("javascript:submitTaskSuccess(" + taskId + ")", new LogValueCallback(this));
        } else {
            CpaWebActivity.getWebView(cpaWebActivity).loadUrl("javascript:submitTaskSuccess(" + taskId + ")");
        }
    }
}

/*
 * Ignores the result and status it receives and posts a FetchRunnable to the activity's handler,
 * so the award dialog is shown from that handler's queue.
 */
package app.ad.task;

import com.drabevia.sdk.mdsdk.JsWebActivity;

public class JsWebCallback implements JsWebActivity.ResultCallback {
    public final JsWebActivity.ProgressCountdownTimer activityCallback;

    public JsWebCallback(JsWebActivity.ProgressCountdownTimer timer) {
        this.activityCallback = timer;
    }

    @Override
    public void onResult(String responseJson, int status) {
        this.activityCallback.activity.handler.post(new FetchRunnable(this));
    }
}

/*
 * Callback for the task list request. Both failure forms log and call handleTaskFailure. A
 * non-empty success reply goes to SgTaskPushRunnable on the UI thread, because that runnable
 * touches the WebView.
 */
package app.ad.task2;

import android.text.TextUtils;

import app.ad.task2.util.Logger;

import com.drabevia.sdk.mduisdk.CpaWebActivity;

public class SgTaskRequestCallback implements Callback {
    public final CpaWebActivity activity;

    public SgTaskRequestCallback(CpaWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        Logger.d("CpaWebActivity", "onFailure ");
        CpaWebActivity.handleTaskFailure(activity);
    }

    @Override
    public void onFailure(String response) {
        Logger.d("CpaWebActivity", "onFailure response:" + response);
        CpaWebActivity.handleTaskFailure(activity);
    }

    @Override
    public void onSuccess(String response) {
        Logger.d("CpaWebActivity", "onSuccess response:" + response);
        // An empty or null success reply does nothing: it triggers no failure handling and no page
        // update.
        if (!TextUtils.isEmpty(response)) {
            activity.runOnUiThread(new SgTaskPushRunnable(this, response));
        }
    }
}

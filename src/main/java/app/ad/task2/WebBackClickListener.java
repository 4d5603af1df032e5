/*
 * Back button handler for a CpaWebActivity. While the WebView has history and the activity's page
 * counter is positive, it steps back one page and decrements the counter; otherwise it finishes
 * the activity. The progress layout is hidden in both cases.
 */
package app.ad.task2;

import android.view.View;

import com.drabevia.sdk.mduisdk.CpaWebActivity;

public class WebBackClickListener implements View.OnClickListener {
    public final CpaWebActivity activity;

    public WebBackClickListener(CpaWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Example: with the counter at 0 the activity finishes even when the WebView could still
        // go back.
        if (CpaWebActivity.getWebView(activity) != null && CpaWebActivity.getWebView(activity).canGoBack() && CpaWebActivity.getPageCount(activity) > 0) {
            CpaWebActivity.decrementPageCount(activity);
            CpaWebActivity.getWebView(activity).goBack();
        } else {
            activity.finish();
        }
        CpaWebActivity.getProgressLayout(activity).setVisibility(View.GONE);
    }
}

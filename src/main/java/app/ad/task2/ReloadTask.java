package app.ad.task2;

import com.drabevia.sdk.mduisdk.AsoWebViewActivity;

/**
 * Second step of ClearHistoryTask: loads the activity's page URL into the web view that was just
 * rebuilt.
 */
public class ReloadTask implements Runnable {
    public final ClearHistoryTask owner;

    public ReloadTask(ClearHistoryTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AsoWebViewActivity.getWebView(this.owner.owner.activity).loadUrl(AsoWebViewActivity.getPageUrl(this.owner.owner.activity));
    }
}

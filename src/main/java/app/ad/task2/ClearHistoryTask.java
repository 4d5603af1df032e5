/*
 * Rebuilds the ASO web view from scratch and loads the activity's reset URL. It then schedules
 * ReloadTask 200 ms later to load the page URL into the fresh view.
 */
package app.ad.task2;

import android.os.Handler;

import com.drabevia.sdk.mduisdk.AsoWebViewActivity;

public class ClearHistoryTask implements Runnable {
    public final AsoUrlClient owner;

    public ClearHistoryTask(AsoUrlClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AsoWebViewActivity.getWebView(this.owner.activity).clearHistory();
        // The old view is destroyed before a new one is created and initialised, so every later
        // getWebView call must return the new instance.
        AsoWebViewActivity.getWebView(this.owner.activity).destroy();
        AsoWebViewActivity.createWebView(this.owner.activity);
        AsoWebViewActivity.initWebView(this.owner.activity);
        AsoWebViewActivity.getWebView(this.owner.activity).loadUrl(this.owner.activity.getResetUrl());
        new Handler().postDelayed(new ReloadTask(this), 200L);
    }
}

/*
 * Updates the CPL page's progress text and bar with a percentage, but only while the page's
 * packageName still equals the key given at construction, so an update for another package is
 * dropped; it touches views and must run on the UI thread.
 */
package app.ad.task2;

import com.drabevia.sdk.mduisdk.CplWebViewActivity;

public class CplProgressUpdater implements Runnable {
    private final CplWebViewActivity activity;
    private final String expectedKey;
    private final int progress;

    public CplProgressUpdater(CplWebViewActivity cplWebViewActivity, String key, int pct) {
        this.activity = cplWebViewActivity;
        this.expectedKey = key;
        this.progress = pct;
    }

    @Override
    public void run() {
        if (this.activity.packageName.equals(this.expectedKey)) {
            this.activity.progressText
                    .setText("当前进度 ：" + progress + " %");
            this.activity.progressBar.setProgress(progress);
        }
    }
}

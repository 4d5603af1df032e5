/*
 * Sets the CPL page's progress text back to "下载" (download); it touches a view and so must run on
 * the UI thread.
 */
package app.ad.task2;

import com.drabevia.sdk.mduisdk.CplWebViewActivity;

public class CplResetButtonTask implements Runnable {
    private final CplWebViewActivity activity;

    public CplResetButtonTask(CplWebViewActivity cplWebViewActivity) {
        this.activity = cplWebViewActivity;
    }

    @Override
    public void run() {
        activity.progressText.setText("下载");
    }
}

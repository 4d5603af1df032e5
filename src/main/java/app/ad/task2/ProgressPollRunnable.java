package app.ad.task2;

import com.drabevia.sdk.mduisdk.CpaWebActivity;

public class ProgressPollRunnable implements Runnable {
    public final CpaWebViewClient owner;

    public final long startTime;

    public ProgressPollRunnable(CpaWebViewClient owner, long startTime) {
        this.owner = owner;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        CpaWebActivity.updateProgress(owner.activity, startTime);
        // Re-posts itself every 800 ms until activity.progress reaches 100. Each run passes the same
        // startTime.
        if (owner.activity.progress < 100) {
            CpaWebActivity.getHandler(owner.activity).postDelayed(this, 800);
        }
    }
}

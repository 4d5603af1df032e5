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
        CpaWebActivity.a(owner.activity, startTime);
        // Re-posts itself every 800 ms until activity.L reaches 100. Each run passes the same
        // startTime.
        if (owner.activity.L < 100) {
            CpaWebActivity.k(owner.activity).postDelayed(this, 800);
        }
    }
}

/*
 * Advances the CpaWebActivity's progress with the same elapsed value on every tick. It reposts
 * itself on the activity's handler every 800 ms.
 */
package app.ad.task2;

import com.drabevia.sdk.mduisdk.CpaWebActivity;

public class ProgressUpdateRunnable implements Runnable {
    public final CpaWebActivity activity;
    public final long elapsed;

    public ProgressUpdateRunnable(CpaWebActivity activity, long elapsed) {
        this.activity = activity;
        this.elapsed = elapsed;
    }

    @Override
    public void run() {
        CpaWebActivity.updateProgress(activity, elapsed);
        // The loop stops once progress reaches 100; while it is below, the same instance is queued
        // again.
        if (activity.progress < 100) {
            CpaWebActivity.getHandler(activity).postDelayed(this, 800L);
        }
    }
}

/*
 * Shows a cancellation toast and finishes the activity reached through the callback's
 * MarketClickListener; it must run on the UI thread, which TaskCompleteCallback arranges.
 */
package app.ad.task;

import android.widget.Toast;

public class CancelTaskRunnable implements Runnable {
    public final TaskCompleteCallback task;

    public CancelTaskRunnable(TaskCompleteCallback taskCompleteCallback) {
        task = taskCompleteCallback;
    }

    @Override
    public void run() {
        Toast.makeText(this.task.host.activity, "任务已取消", Toast.LENGTH_SHORT).show();
        this.task.host.activity.finish();

    }
}

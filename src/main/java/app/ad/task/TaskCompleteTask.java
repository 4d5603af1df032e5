/*
 * Runs on the UI thread after a successful package-only market order; it shows a task-complete
 * toast and clears the tip dialog's text.
 */
package app.ad.task;

import com.drabevia.sdk.mdsdk.MarketDetailActivity;

import download.ToastUtils;

public class TaskCompleteTask implements Runnable {
    public final MarketTaskCallback2 callback;

    public TaskCompleteTask(MarketTaskCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtils.show(callback.task.activity, "任务完成");
        MarketDetailActivity.getTipDialog(callback.task.activity).setText("");
    }
}

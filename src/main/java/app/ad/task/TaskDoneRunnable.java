/*
 * Must run on the UI thread: shows a completion toast on the order callback's activity and clears
 * the text of that activity's tip dialog.
 */
package app.ad.task;

import com.drabevia.sdk.mdsdk.MarketDetailActivity;

import download.ToastUtils;

public class TaskDoneRunnable implements Runnable {
    public final MarketOrderCallback owner;

    public TaskDoneRunnable(MarketOrderCallback owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        ToastUtils.show(this.owner.task.activity, "任务完成");
        MarketDetailActivity.getTipDialog(this.owner.task.activity).setText("");
    }
}

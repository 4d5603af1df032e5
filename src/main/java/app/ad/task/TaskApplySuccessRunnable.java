/*
 * Switches MarketDetailActivity into the applied state after a task application succeeds. It
 * resets the countdown to the ad's timeout and starts it, then disables the count button. It marks
 * status 1 on both the ad data and the activity, shows the give-up text and enables the copy
 * button. It ends with a success toast.
 */
package app.ad.task;

import android.view.View;
import android.widget.Toast;

import com.drabevia.sdk.mdsdk.MarketDetailActivity;

public class TaskApplySuccessRunnable implements Runnable {
    public final MarketInstallCallback owner;

    public TaskApplySuccessRunnable(MarketInstallCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MarketDetailActivity activity = this.owner.owner.activity;
        // The countdown value is assigned before runStartCountdown is called.
        activity.countdown = activity.adData.getTimeout();
        MarketDetailActivity.runStartCountdown(this.owner.owner.activity);
        MarketDetailActivity.getCountButton(this.owner.owner.activity).setEnabled(false);
        this.owner.owner.activity.adData.setStatus(1);
        MarketDetailActivity.setStatus(this.owner.owner.activity, 1);
        MarketDetailActivity.getGiveUpText(this.owner.owner.activity).setVisibility(View.VISIBLE);
        MarketDetailActivity.getCopyButton(this.owner.owner.activity).setEnabled(true);
        Toast.makeText(this.owner.owner.activity, "任务申请成功", Toast.LENGTH_SHORT).show();
    }

}

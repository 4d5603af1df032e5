/*
 * Updates the market detail screen once a task application succeeds. The countdown restarts from
 * the ad's timeout. The ad and the screen move to status 1, and the give-up text and the copy
 * button appear or are enabled. It reaches the activity through a three-level owner chain and
 * touches views, so it must run on the UI thread.
 */
package app.ad.task;

import android.view.View;
import android.widget.Toast;

import com.drabevia.sdk.mdsdk.MarketDetailActivity;

public class TaskAppliedRunnable implements Runnable {

    public final UiThreadCallback owner;

    public TaskAppliedRunnable(UiThreadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MarketDetailActivity act = owner.owner.owner.activity;

        act.countdown = act.adData.getTimeout();
        MarketDetailActivity.runStartCountdown(act);
        MarketDetailActivity.getCountButton(act).setEnabled(false);
        act.adData.setStatus(1);
        MarketDetailActivity.setStatus(act, 1);
        MarketDetailActivity.getGiveUpText(act).setVisibility(View.VISIBLE);
        MarketDetailActivity.getCopyButton(act).setEnabled(true);

        Toast.makeText(act, "任务申请成功", Toast.LENGTH_SHORT).show();
    }
}

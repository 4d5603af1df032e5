/*
 * Confirm action of a dialog reached through a MarketTaskCallback. It opens a market search for
 * the activity's keyword and market package, starts the countdown and runs the post update. It
 * shows the float view only when AppUtils allows it, then dismisses the task monitor.
 */
package app.ad.task;

import com.drabevia.sdk.mdsdk.MarketDetailActivity;

import download.AppUtils;

public class MarketDetailConfirmCallback implements TipDialog.OnConfirmListener {
    public final MarketTaskCallback owner;

    public MarketDetailConfirmCallback(MarketTaskCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        this.owner.activity.openMarketSearch(MarketDetailActivity.getKeyword(this.owner.activity), this.owner.activity.adData.getMarketPackage());
        MarketDetailActivity.runStartCountdown(this.owner.activity);
        MarketDetailActivity.runPostUpdate(this.owner.activity);
        if (AppUtils.canShowFloatView(this.owner.activity)) {
            MarketDetailActivity.runShowFloatView(this.owner.activity);
        }
        MarketDetailActivity.getTaskMonitor(this.owner.activity).dismiss();
    }
}

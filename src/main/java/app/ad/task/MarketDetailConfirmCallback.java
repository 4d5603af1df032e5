package app.ad.task;

import com.drabevia.sdk.mdsdk.MarketDetailActivity;

import download.AppUtils;

public class MarketDetailConfirmCallback implements ConfirmDialog.OnConfirmListener {
    public final MarketTaskCallback owner;

    public MarketDetailConfirmCallback(MarketTaskCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        // Opens the market search with the keyword and market package, then starts the countdown
        // and update schedule. The float view appears only when it can be shown, and the task
        // monitor is dismissed last.
        this.owner.activity.openMarketSearch(MarketDetailActivity.getKeyword(this.owner.activity), this.owner.activity.adData.getMarketPackage());
        MarketDetailActivity.startCountdown(this.owner.activity);
        MarketDetailActivity.scheduleUpdate(this.owner.activity);
        if (AppUtils.canShowFloatView(this.owner.activity)) {
            MarketDetailActivity.showFloatView(this.owner.activity);
        }
        MarketDetailActivity.getTaskMonitor(this.owner.activity).dismiss();
    }
}

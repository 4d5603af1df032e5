/*
 * Starts the market task once the dialog is confirmed, but checks usage access first. When the
 * device needs that access and it has not been granted, the permission request is made instead and
 * nothing else runs.
 */
package app.ad.task;

import com.drabevia.sdk.mdsdk.MarketDetailActivity;

import download.AppUtils;
import app.util.DeviceInfo;

public class MarketTaskCallback implements TipDialog.OnConfirmListener {
    public final MarketDetailActivity activity;

    public MarketTaskCallback(MarketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        if (AppUtils.isUsageAccessNeeded(this.activity) && !AppUtils.hasUsageAccess(this.activity)) {
            MarketDetailConfirmCallback callback = new MarketDetailConfirmCallback(this);
            AsoManager.getInstance(this.activity).requestInstallPermission(this.activity, callback, DeviceInfo.getAppPackage(this.activity));
        } else {
            // With access present, opens the market search for the keyword, starts the countdown
            // and update tasks, and shows the float view when allowed. The task monitor is
            // dismissed last.
            this.activity.openMarketSearch(MarketDetailActivity.getKeyword(this.activity), this.activity.adData.getMarketPackage());
            MarketDetailActivity.runStartCountdown(this.activity);
            MarketDetailActivity.runPostUpdate(this.activity);
            if (AppUtils.canShowFloatView(this.activity)) {
                MarketDetailActivity.runShowFloatView(this.activity);
            }
            MarketDetailActivity.getTaskMonitor(this.activity).dismiss();
        }
    }

}

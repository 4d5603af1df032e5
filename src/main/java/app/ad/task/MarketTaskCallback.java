package app.ad.task;

import com.drabevia.sdk.mdsdk.MarketDetailActivity;

import app.ad.task.dialog.InstallDialog;
import download.AppUtils;
import app.ad.task.download.DeviceInfo;

public class MarketTaskCallback implements InstallDialog.Listener {
    public final MarketDetailActivity activity;

    public MarketTaskCallback(MarketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        if (AppUtils.isSupported(this.activity) && !AppUtils.isGranted(this.activity)) {
            MarketDetailConfirmCallback callback = new MarketDetailConfirmCallback(this);
            AsoManager.getInstance(this.activity).requestInstallPermission(this.activity, callback, DeviceInfo.getAppPackage(this.activity));
        } else {
            this.activity.openMarketSearch(MarketDetailActivity.getKeyword(this.activity), this.activity.adData.getMarketPackage());
            MarketDetailActivity.startCountdown(this.activity);
            MarketDetailActivity.scheduleUpdate(this.activity);
            if (AppUtils.canShowFloat(this.activity)) {
                MarketDetailActivity.showFloatView(this.activity);
            }
            MarketDetailActivity.getTaskMonitor(this.activity).refreshTopApp();
        }
    }

}

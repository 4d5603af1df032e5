/*
 * Click handler that decides what the task button on the market detail screen does. A market
 * status of 1 only shows the give-up dialog. Otherwise, an installed target package with installed
 * 0 gives a toast suggesting uninstall and reinstall from the market. Missing but needed usage
 * access makes AsoManager request it. An installed market app lets AsoManager apply the ad with a
 * MarketInstallCallback. Failing all of these, the install dialog shows.
 */
package app.ad.task;

import android.view.View;

import com.drabevia.sdk.mdsdk.MarketDetailActivity;

import download.AppUtils;
import app.ad.task.download.ConfigUtils;
import download.ToastUtils;

public class MarketDetailClickListener implements View.OnClickListener {
    public final MarketDetailActivity activity;

    public MarketDetailClickListener(MarketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.adData.getMarketStatus() == 1) {
            MarketDetailActivity.getGiveUpDialog(this.activity).show();
        } else {
            if (AppUtils.isAppInstalled(this.activity, this.activity.adData.getPackage_name()) && this.activity.adData.getInstalled() == 0) {
                ToastUtils.show(this.activity, "系统检测到已经安装了该应用，建议卸载后到应用市场重新安装");
            } else {
                if (AppUtils.isUsageAccessNeeded(this.activity) && !AppUtils.hasUsageAccess(this.activity)) {
                    AsoManager.getInstance(this.activity).requestInstallPermission(this.activity, new PermissionGrantedCallback(this), ConfigUtils.getAppName(this.activity));
                } else if (AppUtils.isAppInstalled(this.activity, this.activity.adData.getMarketPackage())) {
                    AsoManager.getInstance(this.activity).applyAd(this.activity, new MarketInstallCallback(this), this.activity.adData);
                } else {
                    MarketDetailActivity.getInstallDialog(this.activity).show();
                }
            }
            // Reported with event "2" for every click past the market status check, whichever
            // branch above ran.
            TaskRunner.execute(new MonitorReporter(this.activity, this.activity.adData.getId(), "2", this.activity.adData.getPackage_name()));
        }
    }
}

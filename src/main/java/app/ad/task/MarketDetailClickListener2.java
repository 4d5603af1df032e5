/*
 * Confirm handler for the market detail screen. If the target app is already installed but the ad
 * data says installed is 0, it shows a warning; otherwise, when the market app is present, it
 * applies through AsoManager. When the market app is absent it shows the activity's install
 * dialog. Every confirm, whichever branch runs, also reports status "2" for the ad id in the
 * background.
 */
package app.ad.task;

import com.drabevia.sdk.mdsdk.MarketDetailActivity;

import download.AppUtils;
import download.ToastUtils;
import app.ad.task.dialog.ConfirmDialog;

public class MarketDetailClickListener2 implements
        ConfirmDialog.OnConfirmListener {

    /**
     * The host screen; its adData is read on every confirm, and ApplyResultAdapter posts results
     * back to it.
     */
    public final MarketDetailActivity activity;

    public MarketDetailClickListener2(MarketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        if (AppUtils.isAppInstalled(this.activity,
                activity.adData.getPackage_name()) && activity.adData.getInstalled() == 0) {
            ToastUtils.show(activity, "系统检测到已经安装了该应用，建议卸载后到应用市场重新安装");
        } else if (AppUtils.isAppInstalled(activity, activity.adData.getMarketPackage())) {
            // Applying needs the market app; without it only the install dialog below is shown.
            AsoManager.getInstance(activity).applyAd(activity,
                    new ApplyResultAdapter(this), activity.adData);
        }

        if (!AppUtils.isAppInstalled(activity, activity.adData.getMarketPackage())) {
            MarketDetailActivity.getInstallDialog(activity).show();
        }

        // Runs no matter which branch ran above, including the already-installed warning.
        TaskRunner.execute(new MonitorReporter(activity, this.activity.adData.getId(), "2",
                activity.adData.getPackage_name()));
    }

    @Override
    public void onCancel() {
    }

}

/*
 * Runs when the user confirms the usage-access tip on the market detail page, reaching that page
 * through its MarketDetailClickListener owner.
 */
package app.ad.task;

import com.drabevia.sdk.mdsdk.MarketDetailActivity;

import download.AppUtils;

/**
 * Goes on with the market task once usage access is granted: applies for it when the market app is
 * installed, else offers to download the market app.
 */
public class PermissionGrantedCallback implements TipDialog.OnConfirmListener {
    public final MarketDetailClickListener owner;

    public PermissionGrantedCallback(MarketDetailClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        MarketDetailActivity activity = owner.activity;
        // The market app itself must be installed before the task is applied for; the answer to
        // applyAd comes back to UiThreadCallback.
        if (AppUtils.isAppInstalled(activity, activity.adData.getMarketPackage())) {
            AsoManager.getInstance(activity).applyAd(activity, new UiThreadCallback(this), activity.adData);
        } else {
            MarketDetailActivity.getInstallDialog(activity).show();
        }
    }
}

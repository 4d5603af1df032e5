/*
 * Launches the task app when it is installed; otherwise the click does nothing. The package name
 * is read from the activity again on each click.
 */
package app.ad.task;

import android.view.View;

import com.drabevia.sdk.mdsdk.MarketDetailActivity;

import download.AppUtils;

public class MarketCopyClickListener implements View.OnClickListener {

    public final MarketDetailActivity activity;

    public MarketCopyClickListener(MarketDetailActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isAppInstalled(activity, MarketDetailActivity.getTaskPackageName(activity))) {
            AppUtils.launchApp(activity, MarketDetailActivity.getTaskPackageName(activity));
        }
    }
}

/*
 * Handles the market-detail button according to what is installed: the task app itself, no market
 * app, or the market app only. Two of the three branches report status "4", which AppConfigKeys
 * names as the installed status. They also copy the search keyword to the clipboard and report the
 * ad's rank with the logo URL.
 */
package app.ad.task;

import android.view.View;

import com.drabevia.sdk.mdsdk.MarketDetailActivity;

import download.AppUtils;
import download.ToastUtils;

public class MarketDetailClickListener3 implements View.OnClickListener {

    public final MarketDetailActivity act;

    public MarketDetailClickListener3(MarketDetailActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isAppInstalled(act, act.adData.getPackage_name())) {
            // The task app is already present. If the ad's installed flag is 1, the screen is
            // paused and the task goes ahead. Otherwise a toast advises uninstalling and
            // reinstalling through the market.
            if (act.adData.getInstalled() == 1) {
                MarketDetailActivity.setPaused(act, true);
                TaskRunner.execute(new MonitorReporter(act, act.adData.getId(), "4", act.adData.getPackage_name()));
                act.copyToClipboard("keyword", MarketDetailActivity.getKeyword(act));
                MarketDetailActivity.getTaskMonitor(act).report(act.adData.getRank() + "", MarketDetailActivity.getLogoUrl(act));
            } else {
                ToastUtils.show(act, "系统检测到已经安装了该应用，建议卸载后到应用市场重新安装");
            }
        } else if (!AppUtils.isAppInstalled(act, act.adData.getMarketPackage())) {
            // With no market app, getCanSkip chooses a toast over the install dialog.
            if (MarketDetailActivity.getCanSkip(act)) {
                ToastUtils.show(act, "应用市场没有安装好哟");
            } else {
                MarketDetailActivity.getInstallDialog(act).show();
            }
        } else {
            TaskRunner.execute(new MonitorReporter(act, act.adData.getId(), "4", act.adData.getPackage_name()));
            act.copyToClipboard("keyword", MarketDetailActivity.getKeyword(act));
            // Here the market is present but the task app is not, and paused is set to false
            // rather than true.
            MarketDetailActivity.setPaused(act, false);
            MarketDetailActivity.getTaskMonitor(act).report(act.adData.getRank() + "", MarketDetailActivity.getLogoUrl(act));
        }
    }
}

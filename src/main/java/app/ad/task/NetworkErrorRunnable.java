/*
 * Shows a network-error toast on the detail activity reached through owner.owner.
 */
package app.ad.task;

import download.ToastUtils;

public class NetworkErrorRunnable implements Runnable {
    public final MarketInstallCallback owner;

    public NetworkErrorRunnable(MarketInstallCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtils.show(this.owner.owner.activity, "网络异常,请稍后再试");
    }
}

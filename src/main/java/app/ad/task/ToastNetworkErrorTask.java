/*
 * Shows a toast on the detail activity, reached through the owning MarketInstallCallback, saying
 * the network failed and to try again later.
 */
package app.ad.task;

import download.ToastUtils;

public class ToastNetworkErrorTask implements Runnable {
    public final MarketInstallCallback owner;

    public ToastNetworkErrorTask(MarketInstallCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtils.show(this.owner.owner.activity, "网络异常,请稍后再试");
    }
}

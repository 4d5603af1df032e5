/*
 * Runnable that shows a network-error toast on the ApplyResultAdapter source activity.
 */
package app.ad.task;

import download.ToastUtils;

public class NetworkErrorToast implements Runnable {
    public final ApplyResultAdapter holder;

    public NetworkErrorToast(ApplyResultAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        ToastUtils.show(holder.source.activity, "网络异常,请稍后再试");
    }
}

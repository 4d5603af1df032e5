/*
 * Answers the apply request: success posts TaskAppliedRunnable to the detail activity's UI thread,
 * and both failure forms show the same network-error toast.
 */
package app.ad.task;

import download.ToastUtils;

/**
 * The applya answer after the permission guide: success updates the page on the UI thread.
 */
public class UiThreadCallback implements TaskCallback {
    public final PermissionGrantedCallback owner;

    public UiThreadCallback(PermissionGrantedCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String response) {
        // The activity is reached through PermissionGrantedCallback and its
        // MarketDetailClickListener owner.
        owner.owner.activity.runOnUiThread(new TaskAppliedRunnable(this));
    }

    @Override
    public void onFailure(String errorMsg) {
        ToastUtils.show(owner.owner.activity, "网络异常,请稍后再试");
    }

    @Override
    public void onFailure() {
        ToastUtils.show(owner.owner.activity, "网络异常,请稍后再试");
    }
}

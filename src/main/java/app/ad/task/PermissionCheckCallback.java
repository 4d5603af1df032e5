/*
 * Second confirm handler for the permission dialog, installed by PermissionFlow after it opens
 * usage access settings. It toasts a not-set-yet notice if access is still missing, then dismisses
 * the dialog either way.
 */
package app.ad.task;

import com.drabevia.sdk.mdsdk.PermissionActivity;

import download.AppUtils;
import download.ToastUtils;

public class PermissionCheckCallback implements TipDialog.OnConfirmListener {
    public final PermissionFlow flow;

    public PermissionCheckCallback(PermissionFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onConfirm() {
        if (!AppUtils.hasUsageAccess(PermissionActivity.getHostActivity(flow.activity))) {
            ToastUtils.show(PermissionActivity.getHostActivity(flow.activity), "还没有设置好哦");
        }
        flow.activity.permissionDialog.dismiss();
    }
}

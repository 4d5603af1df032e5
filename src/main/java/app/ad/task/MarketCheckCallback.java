/*
 * Confirm handler for the usage-access permission dialog of a PermissionCheckAction. Without usage
 * access, it shows a toast saying setup is not finished yet. With access, the owner's next
 * callback runs, and a market TaskInfo for extraName with from 0 is stored in AdBeanCache. The
 * final dismiss runs on both branches.
 */
package app.ad.task;

import app.ad.task.cache.AdBeanCache;
import download.AppUtils;
import download.ToastUtils;

public class MarketCheckCallback implements TipDialog.OnConfirmListener {
    public final PermissionCheckAction owner;

    public MarketCheckCallback(PermissionCheckAction owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        if (!AppUtils.hasUsageAccess(this.owner.activity)) {
            ToastUtils.show(this.owner.activity, "还没有设置好哦");
            this.owner.asoManager.permissionDialog.dismiss();
        } else {
            this.owner.nextCallback.onConfirm();
            TaskInfo task = new TaskInfo();
            task.setPackageName(this.owner.extraName);
            task.setLabel("market");
            task.setFrom(0);
            AdBeanCache.set(task);
        }
        this.owner.asoManager.permissionDialog.dismiss();
    }
}

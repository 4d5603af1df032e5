/*
 * On confirm, asks the system to uninstall the activity's package. It then records a removeConfirm
 * event with that package, the ad id and clickId, which holds the last finished page URL. Cancel
 * does nothing.
 */
package app.ad.task;

import com.drabevia.sdk.mdsdk.CplWebViewActivity;

import app.ad.task.dialog.ConfirmDialog;
import download.AppUtils;

public class RemoveConfirmListener implements ConfirmDialog.OnConfirmListener {

    public final CplWebViewActivity activity;

    public RemoveConfirmListener(CplWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        AppUtils.uninstallApp(activity, activity.packageName);
        activity.urlHelper.recordEvent("removeConfirm", activity.packageName, activity.adId, activity.clickId);
    }

    @Override
    public void onCancel() {

    }
}

/*
 * Handles the confirm of the permission tip shown through beginTask. It either opens the target
 * app, opens the item's URL, or swaps the install button for progress views and checks for a
 * download after 800 ms.
 */
package app.ad.task2;

import android.view.View;

import app.ad.task2.util.AppUtil;
import app.ad.task2.util.Logger;

public class InstallConfirmListener implements PermissionTipDialog.SureListener {
    public final OpenButtonClickListener owner;

    public InstallConfirmListener(OpenButtonClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSure() {
        Logger.d("SdkDebug", "openAppUrlWithBrowser");
        // Does nothing more without the permission, or when openApp succeeds with the item's
        // getPublisher value as the package.
        if (!AppUtil.hasPermission(TaskDialog.getActivity(this.owner.helper)) || AppUtil.openApp(TaskDialog.getActivity(this.owner.helper), this.owner.item.getPublisher())) {
            return;
        }
        // A version of "1" sends the getThumbnail value to TaskDialog.openUrl. Every other value,
        // including null, takes the download-progress path.
        if ("1".equals(this.owner.item.getVersion())) {
            TaskDialog.openUrl(TaskDialog.getActivity(this.owner.helper), this.owner.item.getThumbnail());
        } else {
            TaskDialog.getInstallButton(this.owner.helper).setVisibility(View.GONE);
            TaskDialog.getProgressBar(this.owner.helper).setVisibility(View.VISIBLE);
            TaskDialog.getProgressText(this.owner.helper).setVisibility(View.VISIBLE);
            TaskDialog.getHandler(this.owner.helper).postDelayed(new OpenCheckTask(this), 800L);
        }
    }
}

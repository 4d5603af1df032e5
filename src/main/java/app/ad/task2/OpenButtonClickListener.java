package app.ad.task2;

import android.content.Context;
import android.view.View;

import app.info.AppInfo2;
import app.ad.task2.util.AppUtil;

public class OpenButtonClickListener implements View.OnClickListener {
    public final ApkInstallHelper helper;
    public final boolean autoOpen;
    public final AppInfo2 item;

    public OpenButtonClickListener(ApkInstallHelper helper, boolean autoOpen, AppInfo2 item) {
        this.helper = helper;
        this.autoOpen = autoOpen;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        int task = this.autoOpen ? 1 : 0;
        AdManager2.getInstance((Context) ApkInstallHelper.getActivity(this.helper)).beginTask(ApkInstallHelper.getActivity(this.helper), this.item, task, new InstallConfirmListener(this));
        if (AppUtil.hasPermission(ApkInstallHelper.getActivity(this.helper)) && !AppUtil.openApp(ApkInstallHelper.getActivity(this.helper), this.item.getPublisher())) {
            ApkInstallHelper.getInstallButton(this.helper).setVisibility(8);
            ApkInstallHelper.getProgressBar(this.helper).setVisibility(0);
            ApkInstallHelper.getProgressText(this.helper).setVisibility(0);
        }
        ApkInstallHelper.getHandler(this.helper).postDelayed(new OpenStateCheckTask(this), 800L);
    }
}

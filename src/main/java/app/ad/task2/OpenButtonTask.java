package app.ad.task2;

import android.content.Context;
import android.view.View;

import app.info.AppInfo2;
import app.ad.task2.util.AppUtil;

public class OpenButtonTask implements View.OnClickListener {
    public final ApkInstallHelper helper;
    public final boolean autoOpen;
    public final AppInfo2 item;

    public OpenButtonTask(ApkInstallHelper helper, boolean autoOpen, AppInfo2 item) {
        this.helper = helper;
        this.autoOpen = autoOpen;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (ApkInstallHelper.getProgressText(this.helper) != null && "打开".equals(ApkInstallHelper.getProgressText(this.helper).getText())) {
            int task = this.autoOpen ? 1 : 0;
            AppUtil.openApp(ApkInstallHelper.getActivity(this.helper), this.item.getPublisher());
            AdManager2.getInstance((Context) ApkInstallHelper.getActivity(this.helper)).beginTask(ApkInstallHelper.getActivity(this.helper), this.item, task, null);
            ApkInstallHelper.getDialog(this.helper).cancel();
        }
    }
}

/*
 * Confirmation handler that startDownloadFromUri passes to AdManager2.beginTask, together with the
 * task record parsed from the URI.
 */
package cpa.web;

import android.app.Activity;

import app.ad.task2.PermissionTipDialog;
import app.ad.task2.util.AppUtil;
import app.ad.task2.util.Logger;
import app.info.AppInfo2;

public class InstallConfirmListener implements PermissionTipDialog.SureListener {
    public final CpaWebModel model;
    public final Activity activity;
    public final AppInfo2 data;

    public InstallConfirmListener(CpaWebModel cpaWebModel, Activity activity, AppInfo2 data) {
        this.model = cpaWebModel;
        this.activity = activity;
        this.data = data;
    }

    public void onSure() {
        Logger.d("xyz", "openAppUrlWithBrowser");
        // The link is opened only when all three checks pass: the activity is alive, the package
        // stored as publisher is not installed, and version (parsed from "downloadType") equals
        // "1". Otherwise confirming does nothing.
        if (AppUtil.isActivityAlive(this.activity) && !AppUtil.isInstalled(this.activity, this.data.getPublisher()) && "1".equals(this.data.getVersion())) {
            CpaWebModel.openUrl(this.activity, this.data.getThumbnail());
        }
    }
}

/*
 * On confirm, opens the system usage-access settings when access is both needed and missing, lays
 * TipActivity over them, then runs SetupDoneRunnable after 1.2 seconds and hands the permission
 * dialog's next confirm to SignTaskStartListener. When access is not needed or is already granted,
 * confirming does nothing here.
 */
package app.ad.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.drabevia.sdk.mdsdk.TipActivity;
import com.drabevia.sdk.mdsdk.common.AdData;

import download.AppUtils;

/**
 * Confirm of the usage-access dialog of a task click: opens the usage-access settings with the tip
 * page over them; the dialog's button becomes "设置好了" and then starts the task.
 */
public class UsageAccessGuide implements TipDialog.OnConfirmListener {
    public final AsoManager controller;
    public final Activity activity;
    public final String appName;
    public final AdData adData;
    public final int index;

    public UsageAccessGuide(AsoManager controller, Activity activity, String appName, AdData adData, int index) {
        this.controller = controller;
        this.activity = activity;
        this.appName = appName;
        this.adData = adData;
        this.index = index;
    }

    @Override
    public void onConfirm() {
        if (AppUtils.isUsageAccessNeeded(activity) && !AppUtils.hasUsageAccess(activity)) {
            activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            // Started after the settings screen so the tip lands on top of it; on API 24 and below
            // it is not shown.
            Intent tip = new Intent(activity, TipActivity.class);
            tip.putExtra("name", appName);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                activity.startActivity(tip);
            }
            new Handler().postDelayed(new SetupDoneRunnable(this), 1200L);
            // From now on the permission dialog's confirm goes to SignTaskStartListener.
            controller.permissionDialog.setCallback(new SignTaskStartListener(this));
        }
    }
}

/*
 * Handles confirmation of the permission tip dialog. When usage access is required and missing, it
 * opens the system usage-access settings and, above API 24, a TipActivity carrying the task name
 * over them. When access is already granted, confirming does nothing.
 */
package app.ad.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.drabevia.sdk.mdsdk.TipActivity;

import download.AppUtils;

public class PermissionCheckAction implements TipDialog.OnConfirmListener {

    public final AsoManager asoManager;
    public final Activity activity;
    public final String taskName;
    public final TipDialog.OnConfirmListener nextCallback;
    public final String extraName;

    public PermissionCheckAction(AsoManager asoManager, Activity activity, String taskName, TipDialog.OnConfirmListener callback, String extraName) {
        this.asoManager = asoManager;
        this.activity = activity;
        this.taskName = taskName;
        this.nextCallback = callback;
        this.extraName = extraName;
    }

    @Override
    public void onConfirm() {
        if (AppUtils.isUsageAccessNeeded(activity) && !AppUtils.hasUsageAccess(activity)) {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            activity.startActivity(intent);
            Intent tipIntent = new Intent(activity, TipActivity.class);
            tipIntent.putExtra("name", this.taskName);
            // The check is strictly greater than N, so API 24 itself gets no tip screen.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                activity.startActivity(tipIntent);
            }

            (new Handler()).postDelayed(new SettingsDoneTask(this), 1200L);
            this.asoManager.permissionDialog.setCallback(new MarketCheckCallback(this));
        }
    }
}

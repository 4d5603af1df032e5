/*
 * First confirm handler for the usage-access permission dialog. If access is not needed or is
 * already granted, the permission activity finishes. Otherwise it opens usage access settings,
 * schedules PermissionDoneTask and swaps the dialog callback to PermissionCheckCallback, so the
 * next confirm only checks the result.
 */
package app.ad.task;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.drabevia.sdk.mdsdk.PermissionActivity;
import com.drabevia.sdk.mdsdk.TipActivity;

import download.AppUtils;

public class PermissionFlow implements TipDialog.OnConfirmListener {
    public final PermissionActivity activity;
    public final String appName;

    public PermissionFlow(PermissionActivity activity, String appName) {
        this.activity = activity;
        this.appName = appName;
    }

    @Override
    public void onConfirm() {
        if (!AppUtils.isUsageAccessNeeded(PermissionActivity.getHostActivity(activity)) || AppUtils.hasUsageAccess(PermissionActivity.getHostActivity(activity))) {
            activity.finish();
        } else {
            PermissionActivity.getHostActivity(activity).startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            Intent tipIntent = new Intent(PermissionActivity.getHostActivity(activity), TipActivity.class);
            tipIntent.putExtra("name", appName);
            // Above N the tip opens immediately; on N and older PermissionDoneTask opens it after
            // the delay.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                PermissionActivity.getHostActivity(activity).startActivity(tipIntent);
            }

            // new Handler() uses the current thread's Looper, so onConfirm must run on a Looper
            // thread such as the UI thread.
            Handler handler = new Handler();
            handler.postDelayed(new PermissionDoneTask(this), 1200);

            activity.permissionDialog
                    .setCallback(new PermissionCheckCallback(this));
        }
    }
}

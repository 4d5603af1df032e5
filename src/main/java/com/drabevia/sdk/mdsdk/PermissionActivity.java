/*
 * Shows a dialog asking the user to grant usage-access permission to the app whose name and icon
 * URL come from AsoManager's stored preferences. The dialog's action is handled by PermissionFlow.
 * The dismiss listener is attached after show(), and hostActivity points at this activity so that
 * callback classes can reach it through the static getter.
 */
package com.drabevia.sdk.mdsdk;

import android.app.Activity;
import android.os.Bundle;

import app.ad.task.AsoManager;
import app.ad.task.PermissionDismissListener;
import app.ad.task.PermissionFlow;
import app.ad.task.TipDialog;

public class PermissionActivity extends Activity {

    public TipDialog permissionDialog;
    public Activity hostActivity;

    public static Activity getHostActivity(PermissionActivity activity) {
        return activity.hostActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        hostActivity = this;
        String appName = AsoManager.getInstance(hostActivity).getPref("app_name");
        String iconUrl = AsoManager.getInstance(hostActivity).getPref("iconUrl");
        String message = "请开启" + appName + "有权查看使用情况权限";
        permissionDialog = new TipDialog(hostActivity, null, message, new PermissionFlow(PermissionActivity.this, appName));
        permissionDialog.show(message, iconUrl);
        // The listener is set after show(), on whatever dialog getDialog() returns at that point.
        permissionDialog.getDialog().setOnDismissListener(new PermissionDismissListener(this));
    }
}

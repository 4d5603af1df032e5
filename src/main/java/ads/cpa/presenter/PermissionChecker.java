/*
 * Opens PermissionActivity only when the device runs API 21 or later, AppUtils reports that usage
 * access is needed, and that access has not yet been granted. Otherwise requestPermission does
 * nothing.
 */
package ads.cpa.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.drabevia.sdk.mdsdk.PermissionActivity;

import download.AppUtils;

public class PermissionChecker {

    public String uninstallTip = "请先卸载本地应用再下载";
    /**
     * Serves both as the context for the usage-access checks and as the starter of the permission
     * screen.
     */
    public Activity activity;

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    public void requestPermission() {
        // 需要且尚未授予权限时打开权限页
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppUtils.isUsageAccessNeeded(activity)) {
            if (!AppUtils.hasUsageAccess(activity)) {
                activity.startActivity(new Intent(activity, PermissionActivity.class));
            }
        }
    }
}

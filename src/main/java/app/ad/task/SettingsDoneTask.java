/*
 * Updates the permission flow of a PermissionCheckAction. On API level N (Android 7.0) and lower,
 * it also opens TipActivity with the task name. On every version, it relabels the permission
 * dialog button to read "settings done".
 */
package app.ad.task;

import android.content.Intent;
import android.os.Build;

import com.drabevia.sdk.mdsdk.TipActivity;

public class SettingsDoneTask implements Runnable {
    public final PermissionCheckAction owner;

    public SettingsDoneTask(PermissionCheckAction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            Intent intent = new Intent(this.owner.activity, TipActivity.class);
            intent.putExtra("name", this.owner.taskName);
            this.owner.activity.startActivity(intent);
        }
        this.owner.asoManager.permissionDialog.setButtonText("设置好了");
    }
}

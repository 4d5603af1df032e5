/*
 * Runs 1.2 s after PermissionFlow opens usage access settings. On Android N and older it opens
 * TipActivity with the app name; newer versions already opened it right away in PermissionFlow. It
 * then relabels the dialog button to say the setting is done.
 */
package app.ad.task;

import android.content.Intent;
import android.os.Build;

import com.drabevia.sdk.mdsdk.PermissionActivity;
import com.drabevia.sdk.mdsdk.TipActivity;

public class PermissionDoneTask implements Runnable {
    public final PermissionFlow flow;

    public PermissionDoneTask(PermissionFlow flow) {
        this.flow = flow;
    }

    @Override
    public void run() {

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            Intent intent = new Intent(PermissionActivity.getHostActivity(flow.activity), TipActivity.class);
            intent.putExtra("name", flow.appName);
            PermissionActivity.getHostActivity(flow.activity).startActivity(intent);
        }
        flow.activity.permissionDialog.setButtonText("设置好了");
    }
}

/*
 * Acts on the confirm dialog. On confirm it opens the system uninstall screen for the activity's
 * packageName and reports a removeConfirm event with that package, the ad id and the extra data.
 * Cancel does nothing.
 */
package app.ad.task2;

import android.content.Intent;
import android.net.Uri;

import com.drabevia.sdk.mduisdk.CplWebViewActivity;

/**
 * the type Remove app confirm
 */
public class RemoveAppConfirm implements CommonDialog.CommonDialogListener {
    public final CplWebViewActivity activity;

    public RemoveAppConfirm(CplWebViewActivity cplWebViewActivity) {
        this.activity = cplWebViewActivity;
    }
//删除应用
    @Override
    public void onSure() {
        Intent intent = new Intent("android.intent.action.DELETE");
        // The package URI is read from the activity's packageName field at the moment of the tap.
        intent.setData(Uri.parse("" + "package:" + activity.packageName));
        // The uninstall screen is started in a new task, apart from the activity's own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.reporter.reportEvent("removeConfirm", activity.packageName, activity.adId, activity.extraData);
    }

    @Override
    public void onCancel() {
    }
}

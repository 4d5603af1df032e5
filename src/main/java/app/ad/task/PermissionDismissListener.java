/*
 * Finishes the PermissionActivity when its dialog is dismissed, so the activity lives only as long
 * as the dialog. The dismiss callback fires however the dialog closes, whether by a button, cancel
 * or back.
 */
package app.ad.task;

import android.content.DialogInterface;

import com.drabevia.sdk.mdsdk.PermissionActivity;

public class PermissionDismissListener implements DialogInterface.OnDismissListener {

    public final PermissionActivity activity;

    public PermissionDismissListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}

/*
 * Forwards clicks on the dialog button to PermissionTipDialog's current SureListener. It reads the
 * listener on every click, so a listener set later is used, and a null listener makes the click do
 * nothing.
 */
package app.ad.task2;

import android.view.View;

public class TipDialogSureClickListener implements View.OnClickListener {
    public final PermissionTipDialog tipDialog;

    public TipDialogSureClickListener(PermissionTipDialog tipDialog) {
        this.tipDialog = tipDialog;
    }

    @Override
    public void onClick(View v) {
        if (PermissionTipDialog.getSureListener(tipDialog) != null) {
            PermissionTipDialog.getSureListener(tipDialog).onSure();
        }
    }
}

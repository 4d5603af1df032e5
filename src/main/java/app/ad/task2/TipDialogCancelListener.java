/*
 * Registered on the TipDialog's Dialog, so it runs for every cancel, including the back key and
 * the cancel calls made by both button listeners.
 */
package app.ad.task2;

import android.content.DialogInterface;

public class TipDialogCancelListener implements DialogInterface.OnCancelListener {
    public final TipDialog dialog;

    public TipDialogCancelListener(TipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (TipDialog.getListener(dialog) != null) {
            TipDialog.getListener(dialog).onCancel();
        }
    }
}

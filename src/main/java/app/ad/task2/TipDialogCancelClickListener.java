/*
 * Handles the cancel button of a TipDialog: it calls the listener's onCancel, if a listener is
 * set, then cancels the dialog.
 */
package app.ad.task2;

import android.view.View;

public class TipDialogCancelClickListener implements View.OnClickListener {
    public final TipDialog dialog;

    public TipDialogCancelClickListener(TipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (TipDialog.getListener(dialog) != null) {
            TipDialog.getListener(dialog).onCancel();
        }
        TipDialog.getDialog(dialog).cancel();
    }
}

/*
 * Handles the confirm button of a TipDialog: it calls the listener's onConfirm, if a listener is
 * set, then cancels the dialog.
 */
package app.ad.task2;

import android.view.View;

public class TipDialogConfirmClickListener implements View.OnClickListener {
    public final TipDialog dialog;

    public TipDialogConfirmClickListener(TipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (TipDialog.getListener(dialog) != null) {
            TipDialog.getListener(dialog).onConfirm();
        }
        TipDialog.getDialog(dialog).cancel();
    }
}

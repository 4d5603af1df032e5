/*
 * Handles the confirm button of a CommonDialog: it calls the listener's onSure, if a listener is
 * set, while the dialog is still showing, then cancels the dialog.
 */
package app.ad.task2;

import android.view.View;

public class CommonDialogConfirmClickListener implements View.OnClickListener {
    public final CommonDialog dialog;

    public CommonDialogConfirmClickListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (CommonDialog.getListener(dialog) != null) {
            CommonDialog.getListener(dialog).onSure();
        }
        CommonDialog.getDialog(dialog).cancel();
    }
}

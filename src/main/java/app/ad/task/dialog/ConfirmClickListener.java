/*
 * Shared by both ConfirmDialog buttons; the confirm flag set at construction picks which listener
 * method runs.
 */
package app.ad.task.dialog;

import android.view.View;

/**
 * A button of ConfirmDialog: closes it and tells its listener which one was pressed.
 */
public class ConfirmClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;
    public final boolean confirm;

    public ConfirmClickListener(ConfirmDialog dialog, boolean confirm) {
        this.dialog = dialog;
        this.confirm = confirm;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the dialog closes even with no listener and is already gone when the
        // listener acts.
        dialog.dialog.dismiss();
        if (dialog.listener == null) {
            return;
        }
        if (confirm) {
            dialog.listener.onConfirm();
        } else {
            dialog.listener.onCancel();
        }
    }
}

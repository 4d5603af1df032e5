/*
 * Passes a click on the tip dialog's button to its confirm listener, reading the listener at click
 * time, and does nothing when the listener is null.
 */
package app.ad.task;

import android.view.View;

public class DialogClickListener implements View.OnClickListener {
    public final TipDialog tipDialog;

    public DialogClickListener(TipDialog tipDialog) {
        this.tipDialog = tipDialog;
    }

    @Override
    public void onClick(View view) {
        if (TipDialog.getCallback(tipDialog) != null) {
            TipDialog.getCallback(tipDialog).onConfirm();
        }
    }


}

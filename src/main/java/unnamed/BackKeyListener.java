/*
 * Tells a PicDialog's callback about a Back press as choice 2, the same code the close icon sends.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class BackKeyListener implements DialogInterface.OnKeyListener {
    public final PicDialog picDialog;

    public BackKeyListener(PicDialog picDialog) {
        this.picDialog = picDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // A repeat count of 0 skips the auto-repeat events that a held key produces.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && PicDialog.getCallback(this.picDialog) != null) {
            PicDialog.getCallback(this.picDialog).take(2);
        }
        // Returning false leaves the key to the dialog's own handling, so Back still cancels it.
        return false;
    }
}

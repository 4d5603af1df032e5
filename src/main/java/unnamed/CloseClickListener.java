/*
 * Sends choice 2 to a PicDialog's callback when the close icon is tapped; with no callback set the
 * tap does nothing.
 */
package unnamed;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    public final PicDialog picDialog;

    public CloseClickListener(PicDialog picDialog) {
        this.picDialog = picDialog;
    }

    @Override
    public void onClick(View v) {
        if (PicDialog.getCallback(this.picDialog) != null) {
            PicDialog.getCallback(this.picDialog).take(2);
        }
    }
}

/*
 * Sends choice 0 to a PicDialog's callback when its takepic layout is tapped; with no callback set
 * the tap does nothing.
 */
package unnamed;

import android.view.View;

public class TakePicClickListener implements View.OnClickListener {
    public final PicDialog picDialog;

    public TakePicClickListener(PicDialog picDialog) {
        this.picDialog = picDialog;
    }

    @Override
    public void onClick(View v) {
        if (PicDialog.getCallback(this.picDialog) != null) {
            PicDialog.getCallback(this.picDialog).take(0);
        }
    }
}

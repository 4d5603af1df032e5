/*
 * Forwards a click on the award dialog's close button to AwardDialog.close, which cancels the
 * dialog and notifies its listener.
 */
package app.ad.task.ads.award;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    public final AwardDialog dialog;

    public CloseClickListener(AwardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.close();
    }
}

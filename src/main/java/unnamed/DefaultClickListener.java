/*
 * Dismisses an IosDialog's underlying Dialog; setLayout attaches it to the positive button only
 * when no button was configured.
 */
package unnamed;

import android.view.View;

public class DefaultClickListener implements View.OnClickListener {
    public final IosDialog dialog;

    public DefaultClickListener(IosDialog iosDialog) {
        this.dialog = iosDialog;
    }

    @Override
    public void onClick(View v) {
        IosDialog.getDialog(this.dialog).dismiss();
    }
}

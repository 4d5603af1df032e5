/*
 * Handles the dialog's confirm click by calling the dialog's SureListener when one is set and then
 * cancelling the dialog, so the dialog closes whether or not a listener exists.
 */
package ads.cpa.presenter;

import android.view.View;

public class DialogClickListener implements View.OnClickListener {
    public final TaskRewardDialog dialog;

    public DialogClickListener(TaskRewardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (TaskRewardDialog.getListener(dialog) != null) {
            TaskRewardDialog.getListener(dialog).onSure();
        }
        TaskRewardDialog.getDialog(dialog).cancel();
    }
}

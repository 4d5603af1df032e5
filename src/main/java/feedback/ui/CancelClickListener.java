/*
 * Click handler for the feedback dialog's close icon. It cancels the dialog held by the
 * FeedbackDialog it was created with.
 */
package feedback.ui;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final FeedbackDialog feedbackDialog;

    public CancelClickListener(FeedbackDialog feedbackDialog) {
        this.feedbackDialog = feedbackDialog;
    }

    public void onClick(View v) {
        FeedbackDialog.getDialog(this.feedbackDialog).cancel();
    }
}

/*
 * Handler for the finish view's button. It cancels the feedback dialog, which closes it after a
 * successful submission.
 */
package feedback.ui;

import android.view.View;

public class FinishClickListener implements View.OnClickListener {
    public final FeedbackDialog feedbackDialog;

    public FinishClickListener(FeedbackDialog feedbackDialog) {
        this.feedbackDialog = feedbackDialog;
    }

    public void onClick(View v) {
        FeedbackDialog.getDialog(this.feedbackDialog).cancel();
    }
}

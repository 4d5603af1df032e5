/*
 * Reads the current content and mobile text from the dialog's fields and submits them. The button
 * is enabled only when the content is non-empty, so the mobile number may be blank.
 */
package feedback.ui;

import android.view.View;

public class SubmitClickListener implements View.OnClickListener {
    public final FeedbackDialog feedbackDialog;

    public SubmitClickListener(FeedbackDialog feedbackDialog) {
        this.feedbackDialog = feedbackDialog;
    }

    public void onClick(View v) {
        FeedbackDialog.sendFeedback(this.feedbackDialog, FeedbackDialog.getContentEdit(this.feedbackDialog).getText().toString(), FeedbackDialog.getMobileEdit(this.feedbackDialog).getText().toString());
    }
}

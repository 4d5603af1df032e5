/*
 * Text watcher on the feedback content field that keeps the submit button in step with it. While
 * the field is empty the button is dimmed to 45 percent opacity and disabled; otherwise it is
 * fully opaque and enabled.
 */
package feedback.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public class InputWatcher implements TextWatcher {
    public final FeedbackDialog feedbackDialog;

    public InputWatcher(FeedbackDialog feedbackDialog) {
        this.feedbackDialog = feedbackDialog;
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    // The submit button is only enabled while the feedback content is not empty.
    public void afterTextChanged(Editable editable) {
        // TextUtils.isEmpty only tests for zero length, so content made of only spaces still
        // enables the button.
        if (TextUtils.isEmpty(editable.toString())) {
            FeedbackDialog.getSubmitButton(this.feedbackDialog).setAlpha(0.45f);
            FeedbackDialog.getSubmitButton(this.feedbackDialog).setEnabled(false);
            return;
        }
        FeedbackDialog.getSubmitButton(this.feedbackDialog).setAlpha(1.0f);
        FeedbackDialog.getSubmitButton(this.feedbackDialog).setEnabled(true);
    }
}

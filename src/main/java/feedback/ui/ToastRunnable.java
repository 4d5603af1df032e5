/*
 * Shows the failure message from FeedbackCallback as a short toast on the dialog's activity. It is
 * posted through runOnUiThread.
 */
package feedback.ui;

import android.widget.Toast;

public class ToastRunnable implements Runnable {
    public final FeedbackCallback callback;
    public final String message;

    public ToastRunnable(FeedbackCallback feedbackCallback, String message) {
        this.callback = feedbackCallback;
        this.message = message;
    }

    public void run() {
        Toast.makeText(FeedbackDialog.getActivity(this.callback.feedbackDialog), this.message, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Receives the result of the feedback post and moves UI work onto the activity's UI thread.
 * Success swaps the dialog to the finish view, a failure with a message shows that message in a
 * toast, and a failure without a message is only logged.
 */
package feedback.ui;

import app.ad.task2.Callback;
import app.ad.task2.util.Logger;

public class FeedbackCallback implements Callback {
    public final FeedbackDialog feedbackDialog;

    public FeedbackCallback(FeedbackDialog feedbackDialog) {
        this.feedbackDialog = feedbackDialog;
    }

    public void onSuccess(String result) {
        Logger.i("xyz", "onSuccess:" + result);
        FeedbackDialog.getActivity(this.feedbackDialog).runOnUiThread(new ShowContentRunnable(this));
    }

    public void onFailure(String message) {
        Logger.e("xyz", "onFailure:" + message);
        FeedbackDialog.getActivity(this.feedbackDialog).runOnUiThread(new ToastRunnable(this, message));
    }

    public void onFailure() {
        Logger.e("xyz", "onFailure:");
    }
}

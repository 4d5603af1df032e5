/*
 * Runs on the UI thread after a successful feedback post. It replaces the form with the finish
 * view inside the same dialog, which stays open.
 */
package feedback.ui;

public class ShowContentRunnable implements Runnable {
    public final FeedbackCallback callback;

    public ShowContentRunnable(FeedbackCallback feedbackCallback) {
        this.callback = feedbackCallback;
    }

    public void run() {
        FeedbackDialog.getDialog(this.callback.feedbackDialog).setContentView(FeedbackDialog.getFinishView(this.callback.feedbackDialog));
    }
}

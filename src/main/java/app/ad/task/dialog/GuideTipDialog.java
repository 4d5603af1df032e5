/*
 * Reuses ConfirmDialog with the cancel button hidden, leaving one button that calls onConfirm.
 */
package app.ad.task.dialog;

import android.app.Activity;
import android.view.View;

/**
 * The one-button tip of the market task page; setText shows it with the text given.
 */
public class GuideTipDialog extends ConfirmDialog {
    public GuideTipDialog(Activity activity, String title, String message, OnConfirmListener listener) {
        super(activity, title, message, listener);
        cancelView.setVisibility(View.GONE);
    }

    public void setButtonText(String text) {
        setConfirmText(text);
    }

    public void setText(String text) {
        // show() skips a dialog already showing, so calling setText again only swaps the text in
        // place.
        describeView.setText(text);
        show();
    }
}

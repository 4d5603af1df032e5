/*
 * Inflates the confirm layout into a titleless Dialog in the constructor and wires both buttons to
 * ConfirmClickListener, which dismisses the dialog and reports the choice. The views stay as
 * fields, so subclasses and callers can change the texts or hide a button after construction.
 */
package app.ad.task.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drabevia.sdk.mdsdk.R;

/**
 * A dialog with a message and two buttons, confirm and cancel; either closes it and tells the
 * listener.
 */
public class ConfirmDialog {
    public final Activity activity;
    public final Dialog dialog;
    public final TextView titleView;
    public final TextView describeView;
    public final TextView confirmView;
    public final TextView cancelView;
    /**
     * May be null; the buttons then only close the dialog.
     */
    public final OnConfirmListener listener;

    public ConfirmDialog(Activity activity, String title, String message, OnConfirmListener listener) {
        this.activity = activity;
        this.listener = listener;
        dialog = new Dialog(activity, R.style.mdTaskDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = activity.getLayoutInflater().inflate(R.layout.mdtec_confirm_dialog, null);
        titleView = view.findViewById(R.id.tv_title);
        describeView = view.findViewById(R.id.tv_describe);
        // The confirm button is the layout's tv_download view.
        confirmView = view.findViewById(R.id.tv_download);
        cancelView = view.findViewById(R.id.tv_cancel);
        // A null title hides the title view; an empty one still shows it.
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        describeView.setText(message);
        confirmView.setOnClickListener(new ConfirmClickListener(this, true));
        cancelView.setOnClickListener(new ConfirmClickListener(this, false));
        dialog.setContentView(view);
    }

    public void show() {
        // Never shows over a finishing activity, and never twice at once.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    public interface OnConfirmListener {
        void onConfirm();

        void onCancel();
    }
}

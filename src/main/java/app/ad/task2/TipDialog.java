/*
 * Builds a dialog like CommonDialog from its own layout, with a TipDialogListener whose onConfirm
 * and onCancel follow the two buttons. It has no show method or debounce; callers reach the Dialog
 * through getDialog. It also registers a cancel listener on the Dialog itself, so any cancel
 * reaches the listener's onCancel.
 */
package app.ad.task2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabevia.sdk.mduisdk.R;

public class TipDialog {
    public Activity activity;
    public String title;
    public String describe;
    public TipDialogListener listener;
    public Dialog dialog;
    public View contentView;
    public TextView titleView;
    public TextView describeView;
    public TextView cancelButton;
    public TextView confirmButton;
    public ImageView iconView;

    public TipDialog(Activity activity, String title, String describe, TipDialogListener listener) {
        this.activity = activity;
        this.title = title;
        this.describe = describe;
        this.listener = listener;
        this.createView();
    }

    public static TipDialogListener getListener(TipDialog tipDialog) {
        return tipDialog.listener;
    }

    public static Dialog getDialog(TipDialog tipDialog) {
        return tipDialog.dialog;
    }

    /**
     * Does nothing when a dialog already exists or the activity is null or finishing, so the views
     * are built at most once.
     */
    public final void createView() {
        if (this.activity != null && !this.activity.isFinishing() && this.dialog == null) {
            this.dialog = new Dialog(this.activity, R.style.mdTaskDialog);
            this.contentView = this.activity.getLayoutInflater().inflate(R.layout.metec_ui_tip_dialog_ll, null);
            this.titleView = this.contentView.findViewById(R.id.tv_title);
            this.describeView = this.contentView.findViewById(R.id.tv_describe);
            this.confirmButton = this.contentView.findViewById(R.id.tv_download);
            this.cancelButton = this.contentView.findViewById(R.id.tv_cancel);
            this.iconView = this.contentView.findViewById(R.id.mdtec_iv_icon);
            if (this.title != null) {
                this.titleView.setText(this.title);
            }

            if (this.describe != null) {
                this.describeView.setText(this.describe);
            }

            // Any cancel of the Dialog, such as the back key, calls the listener's onCancel
            // through TipDialogCancelListener.
            this.dialog.setOnCancelListener(new TipDialogCancelListener(this));
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.setContentView(this.contentView);
            // With no listener, only the confirm button stays, labelled "知道啦", and the cancel
            // button is hidden.
            if (this.listener == null) {
                this.setConfirmText("知道啦");
                this.setCancelText(null);
            }

            this.cancelButton.setOnClickListener(new TipDialogCancelClickListener(this));
            this.confirmButton.setOnClickListener(new TipDialogConfirmClickListener(this));
        }
    }

    public void setConfirmText(String text) {
        if (text != null) {
            this.confirmButton.setText(text);
        }

    }

    /**
     * A null text hides the button with GONE; any other text makes it visible with that label.
     */
    public void setCancelText(String text) {
        if (text != null) {
            this.cancelButton.setText(text);
            this.cancelButton.setVisibility(View.VISIBLE);
        } else {
            this.cancelButton.setVisibility(View.GONE);
        }

    }

    public interface TipDialogListener {
        void onConfirm();

        void onCancel();
    }
}

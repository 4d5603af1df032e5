/*
 * Builds and shows a modal dialog with a title, a description and confirm and cancel buttons; each
 * button notifies a CommonDialogListener and then cancels the dialog. The constructor calls
 * createView. show and showWithText call it again if the activity was null or finishing at
 * construction, so every view field stays null until a dialog has been built. One static time
 * stamp, shared by all instances, debounces show requests across every dialog.
 */
package app.ad.task2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabevia.sdk.mduisdk.R;

public class CommonDialog {
    public Activity activity;
    public String title;
    public String describe;
    public CommonDialogListener listener;
    public Dialog dialog;
    public View contentView;
    public TextView titleView;
    public TextView describeView;
    public TextView cancelButton;
    public TextView confirmButton;
    public ImageView iconView;
    /**
     * Static, so an accepted show on one dialog suppresses a show on any other dialog for 800 ms;
     * it is written only when a call is accepted.
     */
    public static long lastClickTime;

    public CommonDialog(Activity activity, String title, String describe, CommonDialogListener listener) {
        this.activity = activity;
        this.title = title;
        this.describe = describe;
        this.listener = listener;
        this.createView();
    }

    /**
     * Static accessors used by the button click listener classes in this package.
     */
    public static CommonDialogListener getListener(CommonDialog commonDialog) {
        return commonDialog.listener;
    }

    public static Dialog getDialog(CommonDialog commonDialog) {
        return commonDialog.dialog;
    }

    // true when called again within 800 ms of the last accepted call
    public static synchronized boolean isFastClick() {
        // Example: stamp 1000, call at 1500 gives 500 < 800, so it returns true and the stamp
        // stays at 1000; a call at 1850 gives 850 and is accepted. Rejected calls never push the
        // window forward. The method is synchronized because the stamp is shared.
        long currentTime = System.currentTimeMillis();
        boolean fastClick = false;
        if (currentTime - lastClickTime < 800L) {
            fastClick = true;
        } else {
            lastClickTime = currentTime;
        }

        return fastClick;
    }

    /**
     * A debounced call returns silently. The dialog is built on demand here because the
     * constructor skips creation when the activity is null or finishing.
     */
    public void show() {
        if (!isFastClick()) {
            if (this.dialog == null) {
                this.createView();
            }

            if (this.dialog != null && !this.dialog.isShowing()) {
                this.dialog.show();
            }
        }
    }

    /**
     * Storing the text means a later createView still applies it when the views do not exist yet.
     */
    public void setDescribe(String describe) {
        this.describe = describe;
        if (this.describeView != null) {
            this.describeView.setText(describe);
        }

    }

    public void showWithText(String text, boolean completed) {
        if (!isFastClick()) {
            if (this.dialog == null) {
                this.createView();
            }
            // describeView is assigned only together with dialog, so this return keeps setText
            // below from running on a null view when the activity is unusable.
            if (this.dialog == null) {
                return;
            }

            this.describeView.setText(text);
            if (this.dialog != null && !this.dialog.isShowing()) {
                this.dialog.show();
            }

            // The label is applied after the dialog is shown: "完成任务" when completed is true,
            // otherwise "继续任务".
            this.setConfirmText(completed ? "完成任务" : "继续任务");
        }
    }

    /**
     * A null text keeps the current label. This needs the button built by createView.
     */
    public void setConfirmText(String text) {
        if (text != null) {
            this.confirmButton.setText(text);
        }

    }

    /**
     * Does nothing when a dialog already exists or the activity is null or finishing, so repeated
     * calls build the views at most once.
     */
    public final void createView() {
        if (this.activity != null && !this.activity.isFinishing() && this.dialog == null) {
            this.dialog = new Dialog(this.activity, R.style.mdTaskDialog);
            this.contentView = this.activity.getLayoutInflater().inflate(R.layout.metec_ui_common_dialog, null);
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

            // Android requires window features to be requested before setContentView; requesting
            // one afterwards throws.
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.setContentView(this.contentView);
            // With no listener, only the confirm button stays, labelled "知道啦", and the cancel
            // button is hidden.
            if (this.listener == null) {
                this.setConfirmText("知道啦");
                this.setCancelText(null);
            }

            this.cancelButton.setOnClickListener(new CommonDialogCancelClickListener(this));
            this.confirmButton.setOnClickListener(new CommonDialogConfirmClickListener(this));
        }
    }

    /**
     * A null text hides the button with GONE, which also removes its space from the layout; any
     * other text makes it visible with that label.
     */
    public void setCancelText(String text) {
        if (text != null) {
            this.cancelButton.setText(text);
            this.cancelButton.setVisibility(View.VISIBLE);
        } else {
            this.cancelButton.setVisibility(View.GONE);
        }

    }

    /**
     * onSure runs for the confirm button and onCancel for the cancel button, each before the
     * dialog is cancelled.
     */
    public interface CommonDialogListener {
        void onSure();

        void onCancel();
    }
}

/*
 * Builds a dialog from a layout with a title, a description, an icon and one button. The button
 * click goes through DialogClickListener to the OnConfirmListener. initDialog runs from the
 * constructor and again from show. It builds the views only once, and only while the activity is
 * alive. show fills the description and button text, loads or hides the icon, and is throttled by
 * a static timestamp.
 */
package app.ad.task;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabevia.sdk.mdsdk.R;

import download.ImageLoader2;

/**
 * 请开启有权查看使用情况权限对话框
 */
public class TipDialog {
    public Activity activity;
    public String title;//标题
    public String describe;//描述
    public Dialog dialog;
    public View dialogView;
    public ImageView iconView;
    public TextView titleView;
    public TextView describeView;
    public TextView downloadButton;
    /**
     * May be null; it is read at click time, so setCallback takes effect for later clicks.
     */
    public OnConfirmListener callback;

    /**
     * Static, so the 800 ms throttle is shared by every TipDialog instance.
     */
    public static long lastClickTime;

    public TipDialog(Activity activity, String title, String describe, OnConfirmListener onConfirmListener) {
        this.activity = activity;
        this.title = title;
        this.describe = describe;
        this.callback = onConfirmListener;
        // If the activity is null or finishing here, dialog stays null and show retries the build.
        initDialog();
    }

    /**
     * Static accessor used by DialogClickListener to reach the listener.
     */
    public static OnConfirmListener getCallback(TipDialog tipDialog) {
        return tipDialog.callback;
    }

    public final void initDialog() {
        // The dialog != null check makes repeat calls no-ops, so views are bound once.
        if (this.activity == null || this.activity.isFinishing() || this.dialog != null) {
            return;
        }
        this.dialog = new Dialog(this.activity, R.style.mdTaskDialog);
        this.dialogView = this.activity.getLayoutInflater().inflate(R.layout.mdtec_tip_dialog_ll_new, null);
        titleView = this.dialogView.findViewById(R.id.tv_title);
        describeView = this.dialogView.findViewById(R.id.tv_describe);
        downloadButton = this.dialogView.findViewById(R.id.tv_download);
        iconView = this.dialogView.findViewById(R.id.mdtec_iv_icon);
        //标题
        if (this.title != null) {
            titleView.setText(this.title);
        }
        //描述
        if (this.describe != null) {
            describeView.setText(this.describe);
        }
        // Window.FEATURE_NO_TITLE must be requested before setContentView.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(this.dialogView);
        // With no listener the button reads "知道啦", but show later replaces this text.
        if (this.callback == null) {
            setButtonText("知道啦");
        }
        // The listener object captures this dialog, not the current callback.
        this.downloadButton.setOnClickListener(new DialogClickListener(this));
    }

    public Dialog getDialog() {
        return this.dialog;
    }

    public void setCallback(OnConfirmListener onConfirmListener) {
        this.callback = onConfirmListener;
    }

    public void show(String describe, String iconUrl) {
        // A throttled call returns before touching any view.
        if (isRapidClick()) {
            return;
        }
        if (this.dialog == null) {
            initDialog();
        }
        // Still no dialog: the activity is gone, so there is nothing to show.
        if (this.dialog == null) {
            return;
        }
        if (!TextUtils.isEmpty(describe)) {
            describeView.setText(describe);
        } else {
            // A null or empty description falls back to the fixed prompt text, replacing the text
            // from the constructor.
            describeView.setText("请开启有权查看使用情况权限");
        }
        // Every show sets the button to "去开启", whatever init chose.
        setButtonText("去开启");
        if (this.dialog != null && !this.dialog.isShowing()) {
            this.dialog.show();
        }

        // A null or empty icon URL hides the icon.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader2.load(iconUrl, iconView);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    public void dismiss() {
        if (this.dialog != null) {
            // The Dialog object is kept after cancel, so a later show reopens it without
            // rebuilding.
            this.dialog.cancel();
        }
    }

    public void setButtonText(String text) {
        if (text != null) {
            this.downloadButton.setText(text);
        }
    }

    /**
     * Synchronized, so the check and update happen as one step across threads. Example: a call at
     * 1000 ms passes, one at 1500 ms is rejected (500 < 800), and one at 1900 ms passes. Rejected
     * calls do not move the timestamp.
     */
    public static synchronized boolean isRapidClick() {
        long timeNow = System.currentTimeMillis();
        // 间隔在800毫秒内-->true
        if (timeNow - lastClickTime < 800) {
            return true;
        } else {
            lastClickTime = timeNow;
            return false;
        }
    }

    /**
     * Called when the dialog button is clicked.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }
}

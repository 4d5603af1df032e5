/*
 * Builds and shows a dialog that asks the user to grant usage permission, unless AppUtil reports
 * it is granted already. initDialog inflates the view once, and only for a live activity. It fills
 * in title, description, button text and an optional content text from a stored preference. show
 * re-runs initDialog if the dialog was never built, then sets the text and the icon. Button clicks
 * go through TipDialogSureClickListener, which reads sureListener at click time, so
 * setSureListener takes effect even after the dialog is built.
 */
package app.ad.task2;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.ad.task2.util.AppUtil;
import app.ad.task2.util.ImageUtil;
import com.drabevia.sdk.mduisdk.R;

public class PermissionTipDialog {
    public Activity activity;
    public String title;
    public String describe;
    public Dialog dialog;
    public View contentView;
    public TextView titleView;
    public TextView describeView;
    public TextView downloadButton;
    public TextView contentTextView;
    public SureListener sureListener;
    public ImageView iconView;
    /**
     * If the activity is null or finishing, dialog and every view field stay null until show tries
     * again.
     */
    public PermissionTipDialog(Activity activity, String title, String describe, SureListener sureListener) {
        this.activity = activity;
        this.title = title;
        this.describe = describe;
        this.sureListener = sureListener;
        initDialog();
    }

    /**
     * Does nothing when the dialog was never built.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    /**
     * Null keeps the current text. downloadButton must already exist, so this needs a successful
     * initDialog first.
     */
    public void setDownloadText(String text) {
        if (text != null) {
            downloadButton.setText(text);
        }
    }
    public void show(String content, String apkinfo) {
        // Returns before building anything when the permission is already granted.
        if (AppUtil.hasUsagePermission(activity)) {
            return;
        }

        if (dialog == null) {
            initDialog();
        }
        // dialog stays null if initDialog bailed out, so nothing is shown then.
        if (dialog == null) {
            return;
        }

        // Empty content falls back to the default prompt and replaces any describe text from the
        // constructor. The button text is always set to "去开启" here, even if it read "知道啦".
        if(!TextUtils.isEmpty(content)){
            describeView.setText(content);
        }else{
            describeView.setText("请开启有权查看使用情况权限");
        }
        setDownloadText("去开启");

        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

        // The icon always comes from ImageUtil.getAppIcon(activity). apkinfo only decides whether
        // the icon is visible.
        if(!TextUtils.isEmpty(apkinfo)){
            iconView.setImageBitmap(ImageUtil.getAppIcon(activity));
            iconView.setVisibility(View.VISIBLE);
        }else{
            iconView.setVisibility(View.GONE);
        }
    }

    public final void initDialog() {
        // The dialog == null guard makes repeated calls do nothing once the dialog is built.
        if (activity != null && !activity.isFinishing() && dialog == null) {
            dialog = new Dialog(activity, R.style.mdTaskDialog);
            contentView = activity.getLayoutInflater().inflate(R.layout.metec_ui_tip_dialog_ll_new, null);
            titleView = contentView.findViewById(R.id.tv_title);
            describeView = contentView.findViewById(R.id.tv_describe);
            downloadButton = contentView.findViewById(R.id.tv_download);
            iconView = contentView.findViewById(R.id.mdtec_iv_icon);
            if (title != null) {
                titleView.setText(title);
            }

            if (describe != null) {
                describeView.setText(describe);
            }
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);
            // With no listener the button reads "知道啦", and clicking it does nothing because the
            // click listener skips a null sureListener.
            if (sureListener == null) {
                setDownloadText("知道啦");
            }
            downloadButton.setOnClickListener(new TipDialogSureClickListener(this));
            contentTextView = contentView.findViewById(R.id.tv_content);
            // When the stored usage_permisssion_desc text is non-empty it goes into tv_content.
            // Otherwise that view keeps whatever text it had.
            if(!TextUtils.isEmpty(AdManager2.getInstance(activity).getPrefString("usage_permisssion_desc"))
            ){
                contentTextView.setText(AdManager2.getInstance(activity).getPrefString("usage_permisssion_desc"));
            }
        }
    }

    public static SureListener getSureListener(PermissionTipDialog tipDialog) {
        return tipDialog.sureListener;
    }

    public interface SureListener {
        void onSure();
    }
}

/*
 * Builds an alert-style dialog in two phases. create inflates the layout and hides every part, the
 * fluent setters fill in text and record what was asked for, and show calls setLayout to reveal
 * only the requested parts before displaying. create must run before any setter, because the
 * setters write to views that it looks up. A missing title and message, or missing buttons, fall
 * back to a default title or to a single positive button that just dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.appcpx.sdk.R;

public class IosDialog {
    public Context context;
    public Dialog dialog;
    public TextView dialogMsg;
    public TextView dialogTitle;
    public ImageView ivDiv;
    public boolean showMsg = false;
    public boolean showNegBtn = false;
    public boolean showPosBtn = false;
    public boolean showTitle = false;
    public Button txtCancel;
    public Button txtOk;
    public Display display;

    /**
     * Only stores the context and display; no views exist until create runs.
     */
    public IosDialog(final Context context) {
        this.context = context;
        this.display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * An empty title is replaced by a fixed default text rather than shown blank.
     */
    public IosDialog setTitle(final String title) {
        this.showTitle = true;
        if ("".equals(title)) {
            this.dialogTitle.setText("注意啦");
        } else {
            this.dialogTitle.setText(title);
        }
        return this;
    }

    /**
     * Same empty-string rule as setTitle, with its own default text.
     */
    public IosDialog setMessage(final String msg) {
        this.showMsg = true;
        if ("".equals(msg)) {
            this.dialogMsg.setText("内容");
        } else {
            this.dialogMsg.setText(msg);
        }
        return this;
    }

    /**
     * Affects only touches outside the window; Back-key cancellation keeps Dialog's default.
     */
    public IosDialog setCancelable(final boolean canceable) {
        this.dialog.setCanceledOnTouchOutside(canceable);
        return this;
    }

    public IosDialog create() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_ios, null);
        this.dialogTitle = (TextView) view.findViewById(R.id.txt_title);
        this.dialogTitle.setVisibility(View.GONE);
        this.dialogMsg = (TextView) view.findViewById(R.id.txt_msg);
        this.dialogMsg.setVisibility(View.GONE);
        this.txtCancel = (Button) view.findViewById(R.id.btn_neg);
        this.txtCancel.setVisibility(View.GONE);
        this.txtOk = (Button) view.findViewById(R.id.btn_pos);
        this.txtOk.setVisibility(View.GONE);
        this.ivDiv = (ImageView) view.findViewById(R.id.img_line);
        this.ivDiv.setVisibility(View.GONE);
        this.dialog = new Dialog(this.context, R.style.MyDialog);
        this.dialog.setContentView(view);
        // Width is 80 percent of the display width, e.g. 1080 px gives 864 px.
        this.dialog.getWindow().getAttributes().width = (int) (((double) this.display.getWidth()) * 0.8d);
        return this;
    }

    /**
     * As in setNegativeButton, the caller's listener is wrapped in a ButtonClickListener, and the
     * button stays hidden until show.
     */
    public IosDialog setPositiveButton(String text, View.OnClickListener listener) {
        this.showPosBtn = true;
        if ("".equals(text)) {
            this.txtOk.setText("确定");
        } else {
            this.txtOk.setText(text);
        }
        this.txtOk.setOnClickListener(new ButtonClickListener(this, listener));
        return this;
    }

    public IosDialog setNegativeButton(String text, View.OnClickListener listener) {
        this.showNegBtn = true;
        if ("".equals(text)) {
            this.txtCancel.setText("取消");
        } else {
            this.txtCancel.setText(text);
        }
        this.txtCancel.setOnClickListener(new ButtonClickListener(this, listener));
        return this;
    }

    /**
     * Decides visibility from the four flags set by the setters; it only ever makes views visible,
     * so calling it again never hides a part.
     */
    public final void setLayout() {
        if (!this.showTitle && !this.showMsg) {
            this.dialogTitle.setText("提示");
            this.dialogTitle.setVisibility(View.VISIBLE);
        }
        if (this.showTitle) {
            this.dialogTitle.setVisibility(View.VISIBLE);
        }
        if (this.showMsg) {
            this.dialogMsg.setVisibility(View.VISIBLE);
        }
        // With no buttons set, the positive button gets default text and a DefaultClickListener,
        // so tapping it only dismisses the dialog.
        if (!this.showPosBtn && !this.showNegBtn) {
            this.txtOk.setText("确定");
            this.txtOk.setVisibility(View.VISIBLE);
            this.txtOk.setBackgroundResource(R.drawable.iosdialog_left_selector);
            this.txtOk.setOnClickListener(new DefaultClickListener(this));
        }
        // With both buttons, cancel takes the left background and the positive button the right,
        // and the divider between them appears.
        if (this.showPosBtn && this.showNegBtn) {
            this.txtOk.setVisibility(View.VISIBLE);
            this.txtOk.setBackgroundResource(R.drawable.iosdialog_right_selector);
            this.txtCancel.setVisibility(View.VISIBLE);
            this.txtCancel.setBackgroundResource(R.drawable.iosdialog_left_selector);
            this.ivDiv.setVisibility(View.VISIBLE);
        }
        // A single button of either kind uses the left background.
        if (this.showPosBtn && !this.showNegBtn) {
            this.txtOk.setVisibility(View.VISIBLE);
            this.txtOk.setBackgroundResource(R.drawable.iosdialog_left_selector);
        }
        if (!this.showPosBtn && this.showNegBtn) {
            this.txtCancel.setVisibility(View.VISIBLE);
            this.txtCancel.setBackgroundResource(R.drawable.iosdialog_left_selector);
        }
    }

    /**
     * The layout decision waits until here, so the setters can be called in any order after
     * create.
     */
    public void show() {
        setLayout();
        this.dialog.show();
    }

    public static Dialog getDialog(IosDialog iosDialog) {
        return iosDialog.dialog;
    }
}

/*
 * Builds and shows a feedback form dialog, posts the entered content and phone number with app and
 * device identifiers, and then switches the same dialog to a finish view. initViews inflates both
 * views once and wires the listener classes, which reach back into the dialog's views and activity
 * through the static accessors. SubmitClickListener calls submitFeedback, and its FeedbackCallback
 * runs ShowContentRunnable or ToastRunnable on the UI thread. The submit button follows the
 * content field through InputWatcher. show ignores calls made within 800 ms of the last accepted
 * one, and the static lastClickTime shares that limit across all instances.
 */
package feedback.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabevia.sdk.mduisdk.R;

import app.ad.task2.AdConfigKeys;
import app.ad.task2.AdManager2;
import app.ad.task2.util.HttpUtil;
import app.ad.task2.util.Logger;
import app.ad.task2.util.SpUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class FeedbackDialog {
    public Activity activity;
    public View contentView;
    public EditText contentEdit;
    public ImageView closeButton;
    public Dialog dialog;
    /**
     * Inflated together with the form, but set as the dialog's content only after a successful
     * submit.
     */
    public View finishView;
    public TextView knowButton;
    /**
     * Static, so it is shared by every instance: a second dialog opened soon after the first is
     * ignored as well.
     */
    public static long lastClickTime;
    public EditText mobileEdit;
    /**
     * Starts as the layout text of qqView and has its placeholder replaced when a "kfqq" value is
     * set; buildQqLink finds the bracket positions in this string.
     */
    public String qqText;
    public TextView qqView;
    /**
     * Sent URL-encoded as "title"; subjectType is sent unencoded as "url_activity".
     */
    public String subject;
    public String subjectType;
    public TextView submitButton;

    // Span that forwards clicks to the given listener.
    class LinkSpan extends ClickableSpan implements View.OnClickListener {
        public final View.OnClickListener listener;

        public LinkSpan(View.OnClickListener clickListener) {
            this.listener = clickListener;
        }

        /**
         * LinkMovementMethod calls this when the span is tapped, and it only delegates to the
         * wrapped listener.
         */
        public void onClick(View v) {
            this.listener.onClick(v);
        }
    }

    /**
     * Builds the views at once. If the activity is null or finishing, dialog stays null and show
     * tries initViews again.
     */
    public FeedbackDialog(Activity activity, String subject, String subjectType) {
        this.activity = activity;
        this.subject = subject;
        this.subjectType = subjectType;
        initViews();
    }

    /**
     * These static accessors let the listener classes in this package reach the dialog's views and
     * activity.
     */
    public static Dialog getDialog(FeedbackDialog feedbackDialog) {
        return feedbackDialog.dialog;
    }

    public static void sendFeedback(FeedbackDialog feedbackDialog, String content, String mobile) {
        feedbackDialog.submitFeedback(content, mobile);
    }

    public static EditText getContentEdit(FeedbackDialog feedbackDialog) {
        return feedbackDialog.contentEdit;
    }

    public static EditText getMobileEdit(FeedbackDialog feedbackDialog) {
        return feedbackDialog.mobileEdit;
    }

    public static TextView getSubmitButton(FeedbackDialog feedbackDialog) {
        return feedbackDialog.submitButton;
    }

    public static Activity getActivity(FeedbackDialog feedbackDialog) {
        return feedbackDialog.activity;
    }

    public static View getFinishView(FeedbackDialog feedbackDialog) {
        return feedbackDialog.finishView;
    }

    /**
     * A fast repeated call returns without doing anything. Otherwise the views are built here if
     * the constructor could not build them, and a dialog that is already showing is left as it is.
     */
    public void show() {
        if (!isFastClick()) {
            if (this.dialog == null) {
                initViews();
            }
            if (this.dialog != null && !this.dialog.isShowing()) {
                this.dialog.show();
            }
        }
    }

    // Calls less than 800 ms after the last accepted one count as repeated clicks.
    public static synchronized boolean isFastClick() {
        boolean fastClick;
        long time = System.currentTimeMillis();
        // Example: a call accepted at 1000 ms makes a call at 1500 ms count as fast, and that
        // rejected call does not move lastClickTime, so a call at 1800 ms is accepted. Because the
        // method is synchronized, the check and the update happen together.
        if (time - lastClickTime < 800L) {
            fastClick = true;
        } else {
            lastClickTime = time;
            fastClick = false;
        }
        return fastClick;
    }

    /**
     * Posts through HttpUtil.postMap. Content, mobile and title are URL-encoded, while cid, imei
     * and url_activity are not. The imei comes from the "mdtec_imei" config preference, with ""
     * when it is unset.
     */
    public final void submitFeedback(String content, String mobile) {
        String cid = AdManager2.getInstance(this.activity.getApplicationContext()).getPrefString(AdConfigKeys.appIdKey);
        String imei = SpUtil.getString(this.activity.getApplicationContext(), AdConfigKeys.configPrefsName, "mdtec_imei", "");
        Map<String, String> map = new HashMap();
        map.put("type", "feedback");
        map.put("cid", cid);
        map.put("imei", imei);
        map.put("content", URLEncoder.encode(content));
        map.put("mobile", URLEncoder.encode(mobile));
        map.put("title", URLEncoder.encode(this.subject));
        map.put("url_activity", this.subjectType);
        Logger.i("xyz", "map:" + map);
        HttpUtil.postMap(map, this.activity, new FeedbackCallback(this));
    }

    public final void initViews() {
        // Runs only once per instance, and only with a live activity. Later calls do nothing
        // because dialog is no longer null.
        if (this.activity != null && !this.activity.isFinishing() && this.dialog == null) {
            this.dialog = new Dialog(this.activity, R.style.mdTaskDialog);
            this.contentView = this.activity.getLayoutInflater().inflate(R.layout.metec_ui_feedback_dialog, null);
            this.contentEdit = (EditText) this.contentView.findViewById(R.id.et_feedback_content);
            this.mobileEdit = (EditText) this.contentView.findViewById(R.id.et_feedback_mobile);
            this.closeButton = (ImageView) this.contentView.findViewById(R.id.iv_close);
            this.submitButton = (TextView) this.contentView.findViewById(R.id.tv_sure);
            Logger.i("xyz", "mButtonCancel");
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.setContentView(this.contentView);
            this.closeButton.setOnClickListener(new CancelClickListener(this));
            this.submitButton.setOnClickListener(new SubmitClickListener(this));
            this.qqView = (TextView) this.contentView.findViewById(R.id.tv_qq);
            this.qqText = this.qqView.getText().toString();
            // Without a configured "kfqq" value, the layout text stays as it is and nothing in it
            // is clickable.
            String qq = SpUtil.getString(this.activity, AdConfigKeys.configPrefsName, "kfqq", "");
            if (!TextUtils.isEmpty(qq)) {
                // The layout text holds a placeholder number that is replaced by the configured one.
                this.qqText = this.qqText.replace("123456", qq);
                this.qqView.setText(buildQqLink());
                this.qqView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // Adding the watcher does not fire an event, so the submit button's state until the
            // first edit is whatever the layout sets.
            this.contentEdit.addTextChangedListener(new InputWatcher(this));
            // Inflated now so that ShowContentRunnable can swap it in after a successful submit;
            // its button cancels the dialog through FinishClickListener.
            this.finishView = this.activity.getLayoutInflater().inflate(R.layout.metec_ui_feedback_finish_dialog, null);
            this.knowButton = (TextView) this.finishView.findViewById(R.id.tv_feedback_know);
            this.knowButton.setOnClickListener(new FinishClickListener(this));
        }
    }

    // Makes the text between the brackets clickable, red and bold.
    public final SpannableString buildQqLink() {
        View.OnClickListener listener = new QqClickListener(this);
        SpannableString qqSpanString = new SpannableString(this.qqText);
        // All three spans share one range, from just after the opening bracket up to but not
        // including the closing one. For example, with the opening bracket at index 2 and the
        // closing one at index 6, the spans cover indices 3 to 5.
        qqSpanString.setSpan(new LinkSpan(listener), this.qqText.indexOf("\u3010") + 1, this.qqText.indexOf("\u3011"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        qqSpanString.setSpan(new ForegroundColorSpan(Color.RED), this.qqText.indexOf("\u3010") + 1, this.qqText.indexOf("\u3011"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        qqSpanString.setSpan(new StyleSpan(Typeface.BOLD), this.qqText.indexOf("\u3010") + 1, this.qqText.indexOf("\u3011"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return qqSpanString;
    }
}

/*
 * Passes the configured "kfqq" value to DeviceInfo.copyText with the label "keyword" when the
 * bracketed part of the text is tapped. An unset value passes an empty string.
 */
package feedback.ui;

import android.view.View;

import app.ad.task2.AdConfigKeys;
import app.ad.task2.util.DeviceInfo;
import app.ad.task2.util.SpUtil;

public class QqClickListener implements View.OnClickListener {
    public final FeedbackDialog feedbackDialog;

    public QqClickListener(FeedbackDialog feedbackDialog) {
        this.feedbackDialog = feedbackDialog;
    }

    public void onClick(View v) {
        DeviceInfo.copyText(FeedbackDialog.getActivity(this.feedbackDialog), "keyword", SpUtil.getString(FeedbackDialog.getActivity(this.feedbackDialog), AdConfigKeys.configPrefsName, "kfqq", ""));
    }
}

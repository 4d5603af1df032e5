/*
 * Opens a new FeedbackDialog with the title bar's current title text as its subject and the title
 * bar's activity URL, which submitFeedback later sends as url_activity. The stored context is cast
 * to Activity, so it must be one.
 */
package feedback.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.drabevia.sdk.mduisdk.customview.TitleBar;

public class FeedbackClickListener implements View.OnClickListener {
    public final TitleBar titleBar;
    public final Context context;

    public FeedbackClickListener(TitleBar titleBar, Context context) {
        this.titleBar = titleBar;
        this.context = context;
    }

    public void onClick(View v) {
        new FeedbackDialog((Activity) this.context, TitleBar.getTitleView(this.titleBar).getText().toString(), TitleBar.getActivityUrl(this.titleBar)).show();
    }
}

/*
 * Click handler that finishes the host when the stored context is an Activity and does nothing
 * otherwise. The title bar it receives plays no part in the click.
 */
package feedback.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.drabevia.sdk.mduisdk.customview.TitleBar;

public class FinishActivityClickListener implements View.OnClickListener {
    public final TitleBar titleBar;
    public final Context context;

    public FinishActivityClickListener(TitleBar titleBar, Context context) {
        this.titleBar = titleBar;
        this.context = context;
    }

    public void onClick(View v) {
        if (this.context instanceof Activity) {
            ((Activity) this.context).finish();
        }
    }
}

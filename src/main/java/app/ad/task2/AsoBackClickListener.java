/*
 * Forwards a click on the view it is attached to into the held AsoWebViewActivity's onBackPressed,
 * so the view acts like the system back key.
 */
package app.ad.task2;

import android.view.View;

import com.drabevia.sdk.mduisdk.AsoWebViewActivity;

public class AsoBackClickListener implements View.OnClickListener {
    public final AsoWebViewActivity activity;

    public AsoBackClickListener(AsoWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}

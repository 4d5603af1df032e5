package app.ad.task2;

import android.view.View;

import com.drabevia.sdk.mduisdk.TbsWebActivity;

/**
 * Forwards a click to the held TbsWebActivity's onBackPressed, so the view acts like the system
 * back key.
 */
public class TbsBackClickListener implements View.OnClickListener {
    public final TbsWebActivity activity;

    public TbsBackClickListener(TbsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}

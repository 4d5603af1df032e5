/*
 * Closes TipActivity on the first touch of any kind.
 */
package app.ad.task;

import android.view.MotionEvent;
import android.view.View;

import com.drabevia.sdk.mdsdk.TipActivity;

/**
 * A touch on the tip closes it, uncovering the settings screen below.
 */
public class TipTouchListener implements View.OnTouchListener {
    public final TipActivity activity;

    public TipTouchListener(TipActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.finish();
        // Returning true consumes the event so no view below receives it.
        return true;
    }
}

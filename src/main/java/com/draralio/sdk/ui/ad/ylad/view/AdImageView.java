/*
 * An ImageView that records every touch it receives in its own Touch before normal dispatch. Down
 * and up are captured whether or not a click listener consumes the event.
 */
package com.draralio.sdk.ui.ad.ylad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

/** The container of the image ads of the "cool" position. */
public class AdImageView extends ImageView implements AdContainerView {
    public final Touch touch = new Touch();

    public AdImageView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touch.record(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public Touch getTouch() {
        return touch;
    }
}

/*
 * A FrameLayout that records each touch in its Touch before normal dispatch. The AdContainerView
 * getters therefore see the tap even when a child consumes it.
 */
package com.draralio.sdk.ui.ad.ylad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** The container of splash ads. */
public class AdFrameLayout extends FrameLayout implements AdContainerView {
    public final Touch touch = new Touch();

    public AdFrameLayout(Context context) {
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

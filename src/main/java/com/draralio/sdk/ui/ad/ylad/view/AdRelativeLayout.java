/*
 * A RelativeLayout that records each touch in its Touch before dispatching the event to its
 * children, for the AdContainerView getters.
 */
package com.draralio.sdk.ui.ad.ylad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/** The container of the pre- and post-roll ads of a feed row. */
public class AdRelativeLayout extends RelativeLayout implements AdContainerView {
    public final Touch touch = new Touch();

    /**
     * Only the two-argument constructor exists, which is the one layout inflation calls, so this
     * view is built from XML.
     */
    public AdRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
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

/*
 * Installs its own click listener in the constructor, so a later setOnClickListener on this view
 * replaces the tap detection. All state lives in the pending flag and the single runnable posted
 * on the view.
 */
package com.draralio.sdk.uibase.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A surface that tells a single tap from a double tap: a second tap within
 * {@link #DOUBLE_TAP_TIME} ms makes a double tap, else the tap counts as single once that time
 * has passed.
 */
public class LikeView extends FrameLayout {
    public static final long DOUBLE_TAP_TIME = 300;

    public interface OnGestureListener {
        void onDoubleClick();

        void onSingleClick();
    }

    public OnGestureListener onGestureListener;
    private boolean pending;
    /**
     * Runs DOUBLE_TAP_TIME after a first tap unless a second tap removed it first, and clears
     * pending so the next tap starts over.
     */
    private final Runnable single = () -> {
        pending = false;
        if (onGestureListener != null) onGestureListener.onSingleClick();
    };

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (pending) {
                pending = false;
                // Removing the posted runnable keeps a double tap from also reporting a single
                // one. Taps at 0 and 200 ms give one double; taps at 0 and 400 ms give a single at
                // 300 ms and then a new pending tap.
                removeCallbacks(single);
                if (onGestureListener != null) onGestureListener.onDoubleClick();
            } else {
                pending = true;
                postDelayed(single, DOUBLE_TAP_TIME);
            }
        });
    }

    public void setOnGestureListener(OnGestureListener listener) {
        this.onGestureListener = listener;
    }
}

/*
 * Lets any View subclass act as an ad container by supplying one Touch record. The default methods
 * read the size from the View and the last down and up from that record. Implementers are expected
 * to feed the record from dispatchTouchEvent.
 */
package com.draralio.sdk.ui.ad.ylad.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * A view that an ad is drawn into; it knows its size and the last touch on it, for the ad's
 * reports.
 */
public interface AdContainerView {

    /** The last touch down and up on a container. */
    class Touch {
        public int dScreenX, dScreenY, dViewX, dViewY, uScreenX, uScreenY, uViewX, uViewY;
        public long downTime, upTime;

        /**
         * Keeps only the latest down and the latest up; MOVE, CANCEL and all other actions are
         * ignored. After a cancelled gesture, the up values therefore still belong to an earlier
         * tap.
         */
        public void record(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Raw values are screen coordinates and plain values are relative to the view.
                // Both are truncated to int, so 120.8 becomes 120.
                dScreenX = (int) ev.getRawX();
                dScreenY = (int) ev.getRawY();
                dViewX = (int) ev.getX();
                dViewY = (int) ev.getY();
                downTime = System.currentTimeMillis();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                uScreenX = (int) ev.getRawX();
                uScreenY = (int) ev.getRawY();
                uViewX = (int) ev.getX();
                uViewY = (int) ev.getY();
                upTime = System.currentTimeMillis();
            }
        }
    }

    Touch getTouch();

    /**
     * Casts this to View, so only View subclasses can implement the interface. The size is 0 until
     * the view has been laid out.
     */
    default int getAdWith() {
        return ((View) this).getWidth();
    }

    default int getAdHeight() {
        return ((View) this).getHeight();
    }

    default int getDScreenX() {
        return getTouch().dScreenX;
    }

    default int getDScreenY() {
        return getTouch().dScreenY;
    }

    default int getDViewX() {
        return getTouch().dViewX;
    }

    default int getDViewY() {
        return getTouch().dViewY;
    }

    default int getUScreenX() {
        return getTouch().uScreenX;
    }

    default int getUScreenY() {
        return getTouch().uScreenY;
    }

    default int getUViewX() {
        return getTouch().uViewX;
    }

    default int getUViewY() {
        return getTouch().uViewY;
    }

    default long getDownTime() {
        return getTouch().downTime;
    }

    default long getUpTime() {
        return getTouch().upTime;
    }
}

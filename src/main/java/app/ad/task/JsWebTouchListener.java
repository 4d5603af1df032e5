/*
 * Starts the task countdown on the first drag after the web client has armed the timer stage.
 * pageLoaded ensures only one drag counts. The timer is created only when none exists yet, and the
 * progress bar's maximum is set to totalTicks. Touches are never consumed, so the WebView still
 * scrolls.
 */
package app.ad.task;

import android.view.MotionEvent;
import android.view.View;

import com.drabevia.sdk.mdsdk.JsWebActivity;

import app.util.Logger;

public class JsWebTouchListener implements View.OnTouchListener {
    public final JsWebActivity activity;

    public JsWebTouchListener(JsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // 触摸事件处理逻辑
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (this.activity.timerRunning) {
                if (!this.activity.pageLoaded) {
                    this.activity.pageLoaded = true;
                    if (this.activity.countdownTimer == null) {
                        this.activity.progressBar.setVisibility(View.VISIBLE);
                        this.activity.progressBar.setMax(this.activity.totalTicks);

                        this.activity.progressCount = 0;
                        // Example: totalTicks 30 gives a 30000 ms timer ticking every 1000 ms,
                        // about one tick per progress step.
                        this.activity.countdownTimer = this.activity.new ProgressCountdownTimer(this.activity.totalTicks * 1000, 1000L);
                        this.activity.countdownTimer.start();
                        Logger.log("tqm","mTimeCount start");
                    }
                }
                return false;
            }
        }
        // Returning false leaves the event to the WebView.
        return false;
    }
}

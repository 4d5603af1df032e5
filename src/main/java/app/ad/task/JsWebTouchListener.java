package app.ad.task;

import android.view.MotionEvent;
import android.view.View;

import com.drabevia.sdk.mdsdk.JsWebActivity;

import download.AppLog;

/**
 * Starts the progress countdown on the first drag while the timer is running.
 */
public class JsWebTouchListener implements View.OnTouchListener {
    public final JsWebActivity activity;

    public JsWebTouchListener(JsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // 触摸事件处理逻辑
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (JsWebActivity.getTimerRunning(this.activity)) {
                // pageLoaded makes this start happen at most once per timed stage.
                if (!JsWebActivity.getPageLoaded(this.activity)) {
                    JsWebActivity.setPageLoaded(this.activity, true);

                    if (JsWebActivity.getCountdownTimer(this.activity) == null) {
                        JsWebActivity.getProgressBar(this.activity).setVisibility(View.VISIBLE);
                        JsWebActivity.getProgressBar(this.activity).setMax(JsWebActivity.getTotalTicks(this.activity));

                        JsWebActivity.setProgressCount(this.activity, 0);

                        // totalTicks is in seconds with one tick per second, e.g. 30 ticks gives
                        // 30000 ms.
                        JsWebActivity.setCountdownTimer(this.activity, this.activity.new ProgressCountdownTimer(JsWebActivity.getTotalTicks(this.activity) * 1000, 1000L));
                        JsWebActivity.getCountdownTimer(this.activity).start();
                        AppLog.log("tqm","mTimeCount start");
                    }
                }
                // Always returns false so the WebView still handles the scroll itself.
                return false;
            }
        }
        return false;
    }
}

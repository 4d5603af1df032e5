/*
 * Moves the web task through its stages each time a page starts loading. Every start clears the
 * activity handler and sets step S1. A trusted host then sets S2 and arms canFinish. A later
 * non-trusted page, once canFinish is set, sets S3, starts timerRunning and loads the duration.
 * The step and progress live in JsWebActivity's static params and the flags on the activity. These
 * are then submitted through taskHelper. A DelayedMessageSender is passed while the timer is not
 * running. Once the timer is running, a single submit without a callback is made.
 */
package app.ad.task;

import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabevia.sdk.mdsdk.JsWebActivity;

import app.util.Logger;

public class JsWebClient extends WebViewClient {
    public final JsWebActivity activity;

    public JsWebClient(JsWebActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Logger.log("tqm","onPageStarted:" + url);

        // 页面开始加载时移除之前的回调和消息
        Handler handler = activity.handler;
        // A null token removes every queued callback and message on that handler, including ones
        // left by an earlier page.
        handler.removeCallbacksAndMessages(null);

        JsWebActivity.params.setStep("S1");
        activity.progressCount = JsWebActivity.params.getFirstProgress();
        // Example: a trusted page first gives S2 with canFinish set; the next non-trusted page
        // then gives S3 and arms the timer.
        if (JsWebActivity.isTrustedHost(url)) {
            activity.canFinish = true;
            JsWebActivity.params.setStep("S2");
            activity.progressCount = JsWebActivity.params.getSecondProgress();
        } else if (activity.canFinish) {
            JsWebActivity.params.setStep("S3");
            activity.timerRunning = true;
            activity.progressCount = JsWebActivity.params.getThirdProgress();
            activity.totalTicks = activity.loader.getDuration();
            Logger.log("tqm","duration:" + activity.totalTicks);

        }

        activity.promptText.setText(activity.loader.getTipText());

        if (!activity.timerRunning) {
            // After an ad has been shown, further submits happen only once canFinish is set, and
            // taskFailed blocks them entirely.
            if (activity.adShown && !activity.canFinish) {
                return;
            }
            if (activity.taskFailed) {
                return;
            }
            activity.adShown = true;
            activity.taskHelper.submit(JsWebActivity.params, new DelayedMessageSender(this));

            // A submit made with canFinish set marks taskFailed, so later page starts before the
            // timer runs submit nothing.
            if (activity.canFinish && !activity.taskFailed) {
                activity.taskFailed = true;
            }
        } else if (!activity.stageReported) {
            // 计时中只提交一次，不需要回调
            activity.stageReported = true;
            // stageReported limits this timer-stage submit to once.
            activity.taskHelper.submit(JsWebActivity.params, null);
        }
    }
}

package app.ad.task;

import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabevia.sdk.mdsdk.JsWebActivity;

import download.AppLog;

/**
 * Drives the task stage on every page start: resets to S1, then moves to S2 on a trusted host or
 * S3 once canFinish is set.
 */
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
        AppLog.log("tqm","onPageStarted:" + url);

        // 页面开始加载时移除之前的回调和消息
        Handler handler = JsWebActivity.getHandler(activity);
        // A null token removes every pending callback and message, so delayed work queued for the
        // previous page cannot fire after a new load begins.
        handler.removeCallbacksAndMessages(null);

        JsWebActivity.params.setStage("S1");
        JsWebActivity.setProgressCount(activity, JsWebActivity.params.getFirstProgress());
        if (JsWebActivity.isTrustedHost(url)) {
            JsWebActivity.setCanFinish(activity, true);
            JsWebActivity.params.setStage("S2");
            JsWebActivity.setProgressCount(activity, JsWebActivity.params.getSecondProgress());


        } else if (JsWebActivity.canFinish(activity)) {
            JsWebActivity.params.setStage("S3");
            JsWebActivity.setTimerRunning(activity, true);
            JsWebActivity.setProgressCount(activity, JsWebActivity.params.getThirdProgress());
            JsWebActivity.setTotalTicks(activity,  JsWebActivity.getLoader(activity).getDuration());
            AppLog.log("tqm","duration:" + JsWebActivity.getTotalTicks(activity));

        }

        JsWebActivity.getPromptText(activity).setText(JsWebActivity.getLoader(activity).getTipText());

        if (!JsWebActivity.getTimerRunning(activity)) {
            if (JsWebActivity.getAdShown(activity) && !JsWebActivity.canFinish(activity)) {
                return;
            }
            if (JsWebActivity.getTaskFailed(activity)) {
                return;
            }
            JsWebActivity.setAdShown(activity, true);
            JsWebActivity.getTaskHelper(activity).submit(JsWebActivity.params, new DelayedMessageSender(this));

            // Once canFinish holds, taskFailed is set so later page starts without a running timer
            // return before submitting again.
            if (JsWebActivity.canFinish(activity) && !JsWebActivity.getTaskFailed(activity)) {
                JsWebActivity.setTaskFailed(activity, true);
            }
        } else if (!JsWebActivity.getStageReported(activity)) {
            // 计时中只提交一次，不需要回调
            JsWebActivity.setStageReported(activity, true);
            // The cast selects the ResultCallback overload for the null argument.
            JsWebActivity.getTaskHelper(activity).submit(JsWebActivity.params, (JsWebActivity.ResultCallback) null);
        }
    }
}

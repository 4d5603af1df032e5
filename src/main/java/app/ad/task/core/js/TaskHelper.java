/*
 * submit reports the model's current step and run reports the step "done"; both go through post,
 * which signs the ids and the step and sends them with the SDK version. The answer reaches the
 * page's callback through StepResultCallback, together with the activity's adShown flag read at
 * send time.
 */
package app.ad.task.core.js;

import com.drabevia.sdk.mdsdk.JsWebActivity;

import java.net.URLEncoder;

import app.ad.task.AppConfigKeys;
import app.ad.task.AsoManager;
import app.ad.task.model.TaskModel;
import app.util.SignUtil;
import download.NetUtils;

/**
 * Reports the steps of a JS task and its end to the task server; the answer goes to the page's
 * callback with whether the task was shown (1) or not (0).
 */
public class TaskHelper {
    public final JsWebActivity activity;

    public TaskHelper(JsWebActivity activity) {
        this.activity = activity;
    }

    /** The task's own params tell the page the guide of each step. */
    public void init(TaskModel params) {
        activity.loader = params;
    }

    public void submit(TaskModel params, JsWebActivity.ResultCallback callback) {
        post(params, params.step, callback);
    }

    public void run(TaskModel params, JsWebActivity.ResultCallback callback) {
        post(params, "done", callback);
    }

    private void post(TaskModel params, String step, JsWebActivity.ResultCallback callback) {
        String url = AsoManager.testMode ? "http://testad.example/api/ads/jstask" : "http://ad.example/api/ads/jstask";
        String cid = AsoManager.getInstance(activity).getPref(AppConfigKeys.appIdKey);
        // The imei, source and ids are the model's own values, joined unencoded; only the signed
        // result is URL-encoded.
        String content = "cid=" + cid + "&imei=" + params.imei + "&source=" + params.source + "&adId=" + params.adId
                + "&taskId=" + params.taskId + "&step=" + step;
        String body = "sign=" + URLEncoder.encode(SignUtil.sign(content)) + "&sdkversion=" + AsoManager.sdkVersion;
        // adShown is read here, so a later change on the activity does not alter the flag this
        // answer carries.
        NetUtils.post(url, body, new StepResultCallback(callback, activity.adShown ? 1 : 0));
    }
}

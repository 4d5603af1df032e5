/*
 * Runs on the UI thread with the raw JSON reply of the task request. It parses the reply into
 * SgResponse, stores the response data as the activity's task list, then passes the same JSON text
 * unchanged to the page's receiveSGTask function. A parse error calls handleTaskFailure and sends
 * nothing to the page.
 */
package app.ad.task2;

import android.os.Build;

import app.ad.task2.util.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.drabevia.sdk.mduisdk.CpaWebActivity;
import com.drabevia.sdk.mdsdk.shouguan.bean.SgResponse;

public class SgTaskPushRunnable implements Runnable {
    public final SgTaskRequestCallback owner;
    public final String json;

    public SgTaskPushRunnable(SgTaskRequestCallback owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        SgResponse response;
        try {
            response = (new Gson()).fromJson(json, SgResponse.class);
        } catch (JsonParseException e) {
            CpaWebActivity.handleTaskFailure(owner.activity);
            return;
        }
        CpaWebActivity.setTaskListBean(owner.activity, response.getData());
        if (CpaWebActivity.getTaskListBean(owner.activity) != null) {
            Logger.d("CpaWebActivity", "sendUserTask listBean:" + CpaWebActivity.getTaskListBean(owner.activity).size());
        }
        if (Build.VERSION.SDK_INT >= 19) {
            // The JSON text is inserted directly as the argument, so the page receives it as an
            // object literal.
            CpaWebActivity.getWebView(owner.activity).evaluateJavascript("javascript:receiveSGTask(" + json + ")", new JsLogCallback(this));
        } else {
            CpaWebActivity.getWebView(owner.activity).loadUrl("javascript:receiveSGTask(" + json + ")");
        }
    }
}

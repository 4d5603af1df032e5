/*
 * Pulls the msg field from a step-report answer and queues it on the page's handler with what 1
 * and a one-second delay; JsWebMessageHandler then shows it as a toast.
 */
package app.ad.task;

import android.os.Message;

import com.drabevia.sdk.mdsdk.JsWebActivity;

import org.json.JSONObject;

/**
 * After a step is reported, sends the server's message to the page a second later; a new page start
 * drops it (JsWebClient clears the handler), so it shows only while the user stays on the page.
 */
public class DelayedMessageSender implements JsWebActivity.ResultCallback {
    public final JsWebClient client;

    public DelayedMessageSender(JsWebClient client) {
        this.client = client;
    }

    @Override
    public void onResult(String result, int adShown) {
        String msg = "";
        try {
            msg = new JSONObject(result).optString("msg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure or a missing msg leaves the string empty, and then nothing is queued.
        if (!msg.isEmpty()) {
            client.activity.handler.sendMessageDelayed(Message.obtain(client.activity.handler, 1, msg), 1000);
        }
    }
}

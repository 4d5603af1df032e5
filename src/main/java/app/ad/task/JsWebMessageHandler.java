/*
 * Shows the text that DelayedMessageSender queues with what 1 as a toast on the JS task page.
 */
package app.ad.task;

import android.os.Handler;
import android.os.Message;

import com.drabevia.sdk.mdsdk.JsWebActivity;

import download.ToastUtils;

/**
 * Shows the messages of the JS task page (DelayedMessageSender) to the user.
 */
public class JsWebMessageHandler extends Handler {
    public final JsWebActivity activity;

    public JsWebMessageHandler(JsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message code, or a message without text, is ignored.
        if (msg.what == 1 && msg.obj != null) {
            ToastUtils.show(activity, msg.obj.toString());
        }
    }
}

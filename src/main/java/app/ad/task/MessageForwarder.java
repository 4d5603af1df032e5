/*
 * Handler subclass that passes every message to a SafeCallback; the no-argument Handler
 * constructor binds it to the creating thread's Looper.
 */
package app.ad.task;

import android.os.Handler;
import android.os.Message;

public class MessageForwarder extends Handler {
    public final SafeCallback listener;

    public MessageForwarder(SafeCallback listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        listener.handleMessage(msg);
    }
}

package app.ad.task2;

import android.webkit.ValueCallback;

import app.ad.task2.util.Logger;

public class LogValueCallback implements ValueCallback {
    public final SubmitTaskJsRunnable owner;

    public LogValueCallback(SubmitTaskJsRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveValue(Object value) {
        Logger.log("CpaWebActivity", "value:" + value);
    }
}

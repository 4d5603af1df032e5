package app.ad.task2;

import com.drabevia.sdk.mduisdk.AsoWebViewActivity;
import com.tencent.smtt.sdk.ValueCallback;

import app.ad.task2.util.Logger;

public class AsoValueCallback2 implements ValueCallback {
    public final AsoWebViewActivity activity;

    public AsoValueCallback2(AsoWebViewActivity activity) {
        this.activity = activity;
    }

    public void logValue(String value) {
        Logger.v("SdkDebug", "value:" + value);
    }

    @Override
    public void onReceiveValue(Object o) {
        logValue((String) o);
    }
}

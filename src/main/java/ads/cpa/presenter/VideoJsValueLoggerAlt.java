/*
 * Handles a JavaScript evaluation result the same way as VideoJsValueLogger: the returned string
 * is logged verbosely with the hyw tag and nothing else happens.
 */
package ads.cpa.presenter;

import android.webkit.ValueCallback;

import com.drabevia.sdk.mdsdk.shouguan.VideoWebview;

import app.util.Logger;

public class VideoJsValueLoggerAlt implements ValueCallback<String> {
    public final VideoWebview webview;

    public VideoJsValueLoggerAlt(VideoWebview videoWebview) {
        this.webview = videoWebview;
    }

    @Override
    public void onReceiveValue(String value) {
        Logger.verbose("hyw", "value:" + value);
    }
}

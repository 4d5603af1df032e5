/*
 * Receives the result of a JavaScript evaluation in the video webview and only writes it to the
 * verbose log under the hyw tag.
 */
package ads.cpa.presenter;

import android.webkit.ValueCallback;

import com.drabevia.sdk.mdsdk.shouguan.VideoWebview;

import app.util.Logger;

public class VideoJsValueLogger implements ValueCallback<String> {
    public final VideoWebview webview;

    public VideoJsValueLogger(VideoWebview videoWebview) {
        webview = videoWebview;
    }

    @Override
    public void onReceiveValue(String value) {
        Logger.verbose("hyw", "value:" + value);
    }

}

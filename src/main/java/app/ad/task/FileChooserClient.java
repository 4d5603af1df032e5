/*
 * Routes the WebView's file-chooser request to the screenshot activity, which keeps the callback
 * and later answers it with the picked image.
 */
package app.ad.task;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.drabevia.sdk.mdsdk.ScreenShotWebViewActivity;

/**
 * Lets the screenshot page pick an image: keeps the page's callback and opens the chooser.
 */
public class FileChooserClient extends WebChromeClient {
    public final ScreenShotWebViewActivity activity;

    public FileChooserClient(ScreenShotWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        ScreenShotWebViewActivity.setFilePathCallbacks(activity, filePathCallback);
        ScreenShotWebViewActivity.runOpenFileChooser(activity);
        // Returning true tells the WebView the app took over the request and will answer the
        // stored callback itself.
        return true;
    }
}

/*
 * Handles the CPL page's file-upload requests. It stores the WebView callback on the activity and
 * asks the activity's urlHelper to open a chooser.
 */
package app.ad.task;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.drabevia.sdk.mdsdk.CplWebViewActivity;

public class CplWebChromeClient extends WebChromeClient {

    public final CplWebViewActivity activity;

    public CplWebChromeClient(CplWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(final WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        activity.filePathCallback = filePathCallback;
        activity.urlHelper.openFileChooser();
        // Returning true tells WebView that the stored callback will be answered. The activity
        // must later invoke it, even with null, before another chooser can open.
        return true;
    }
}

/*
 * Bridges WebView progress and file-picker events to a CpaWebActivity. Progress updates drive the
 * activity's progress bar, hiding it at 100 and showing and updating it for any other value. File
 * chooser requests hand the WebView's callback to the activity and open its image chooser.
 */
package app.ad.task2;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.drabevia.sdk.mduisdk.CpaWebActivity;

public class CpaWebChromeClient extends WebChromeClient {
    public final CpaWebActivity activity;

    public CpaWebChromeClient(CpaWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Only the exact value 100 hides the bar; every earlier progress value makes it visible
        // again.
        if (newProgress == 100) {
            CpaWebActivity.getProgressBar(activity).setVisibility(View.GONE);
        } else {
            CpaWebActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
            CpaWebActivity.getProgressBar(activity).setProgress(newProgress);
        }
    }

    //Android 5.0及以上响应该方法
    @Override
    public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The callback is stored before the chooser opens so the activity's result handler can
        // answer it; returning true tells WebView the app will invoke the callback itself.
        activity.uploadFiles = filePathCallback;
        activity.openFileChooseProcess();
        return true;
    }
}

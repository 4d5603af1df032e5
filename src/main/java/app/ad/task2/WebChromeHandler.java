/*
 * Forwards page-load progress and file-chooser requests from the WebView to AsoWebViewActivity:
 * its progress bar tracks loading, and the chooser callbacks are stored on the activity before its
 * matching chooser method runs.
 */
package app.ad.task2;

import android.net.Uri;
import android.view.View;

import com.drabevia.sdk.mduisdk.AsoWebViewActivity;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class WebChromeHandler extends WebChromeClient {

    public final AsoWebViewActivity activity;

    public WebChromeHandler(AsoWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden; any other value shows the bar and sets it to that value.
        if(newProgress == 100) {
            AsoWebViewActivity.getProgressBar(activity).setVisibility(View.GONE);
        } else {
            AsoWebViewActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
            AsoWebViewActivity.getProgressBar(activity).setProgress(newProgress);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true tells the WebView the request is handled, so the stored callback must
        // later get a value from the activity.
        activity.uploadFiles = filePathCallback;
        activity.openFileChooseProcess();
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        // Older single-file path; the callback is kept in a separate field from the multi-file
        // one.
        activity.uploadFile = uploadFile;
        activity.openFileChooserBelow5();
    }
}

/*
 * Feeds WebView events back into the owning CplWebViewActivity. Page-load progress drives the
 * activity's progress bar, and file-chooser requests are handed to the activity, which keeps the
 * callback and runs the picker.
 */
package app.ad.task2;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.drabevia.sdk.mduisdk.CplWebViewActivity;

/**
 * the type Cpl web chrome client
 */
public class CplWebChromeClient extends WebChromeClient {
    public final CplWebViewActivity activity;

    public CplWebChromeClient(CplWebViewActivity cplWebViewActivity) {
        this.activity = cplWebViewActivity;
    }
//    获取加载进度
    @Override
    public void onProgressChanged(WebView webView, int progress) {
        // A value of 100 means the page has finished loading, so the bar is hidden and left alone.
        // Any other value, for example 40, shows the bar at 40.
        if (progress == 100) {
            activity.downloadProgressBar.setVisibility(View.GONE);
            return;
        }
        activity.downloadProgressBar.setVisibility(View.VISIBLE);
        activity.downloadProgressBar.setProgress(progress);
    }
///打开文件选择器
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        // The callback is stored on the activity so the chooser flow can deliver the picked URIs
        // later. Returning true tells WebView that the request is being handled.
        activity.uploadFiles = valueCallback;
        activity.openFileChooseProcess();
        return true;
    }
}

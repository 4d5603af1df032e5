package app.ad.task2;

import android.net.Uri;
import android.view.View;

import com.drabevia.sdk.mduisdk.TbsWebActivity;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Drives the TbsWebActivity page-load progress bar and routes file-picker requests from the page
 * to the activity.
 */
public class TbsWebChromeClient extends WebChromeClient {
    public final TbsWebActivity activity;

    public TbsWebChromeClient(TbsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Only a progress of 100 hides the bar; every lower value shows it and sets it to that
        // number.
        if (newProgress == 100) {
            TbsWebActivity.getProgressBar(this.activity).setVisibility(View.GONE);
            return;
        }
        TbsWebActivity.getProgressBar(this.activity).setVisibility(View.VISIBLE);
        TbsWebActivity.getProgressBar(this.activity).setProgress(newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // The callback is stored on the activity so its chooser flow can return the picked URIs
        // later; returning true tells the WebView the app will call it.
        this.activity.uploadFiles = filePathCallback;
        this.activity.openFileChooseProcess();
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // The older single-URI hook stores its callback separately and opens the activity's other
        // chooser path.
        this.activity.uploadFile = uploadMsg;
        this.activity.openFileChooserBelow5();
    }
}

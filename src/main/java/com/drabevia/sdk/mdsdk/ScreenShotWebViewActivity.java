/*
 * Hosts a screenshot-task web page in a WebView. The title comes from the TITLE extra with a
 * fallback, the title bar colour comes from the COLOR preference, and the page is loaded from the
 * webview_url extra. The static hooks setFilePathCallbacks and runOpenFileChooser let outside
 * callback classes store the page's file callback and open an image picker. onActivityResult then
 * delivers the picked Uri back to that callback. A receiver registered in onCreate and
 * unregistered in onDestroy finishes the activity when a FINISH_ACTIVITY broadcast arrives.
 */
package com.drabevia.sdk.mdsdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.drabevia.sdk.mdsdk.market.MdTitleBar;

import app.ad.task.AppConfigKeys;
import app.ad.task.FileChooserClient;
import app.ad.task.ScreenShotTitleBarListener;
import app.ad.task.ScreenShotWebViewClient;
import app.util.Logger;

/**
 * 截图任务WebView
 */
public class ScreenShotWebViewActivity extends Activity {

    public WebView webView;
    public MdTitleBar titleBar;
    /**
     * Single-Uri callback. This class only reads and clears it; no code here assigns it.
     */
    public ValueCallback<Uri> filePathCallback;
    /**
     * Multi-Uri callback, set through setFilePathCallbacks and answered once in onActivityResult.
     */
    public ValueCallback<Uri[]> filePathCallbacks;
    public FinishReceiver finishReceiver;

    public static ValueCallback setFilePathCallbacks(ScreenShotWebViewActivity activity, ValueCallback filePathCallbacks) {
        activity.filePathCallbacks = filePathCallbacks;
        return filePathCallbacks;
    }

    public static void runOpenFileChooser(ScreenShotWebViewActivity activity) {
        activity.openFileChooser();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_shot_web_view);
        titleBar = findViewById(R.id.titlebar);
        String title = getIntent().getStringExtra("TITLE");
        if (TextUtils.isEmpty(title)) {
            title = "截图任务";
        }
        titleBar.setTitleText(title);
        SharedPreferences appSdk = getSharedPreferences(AppConfigKeys.adConfigKey, Context.MODE_PRIVATE);
        // A missing COLOR preference falls back to the default; the stored value must be a format
        // that Color.parseColor accepts, or it throws.
        String color = appSdk.getString("COLOR", "#2f3f9e");
        titleBar.setTitleBackgroundColor(Color.parseColor(color));
        titleBar.setTitlebarBack(new ScreenShotTitleBarListener(this));
        webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);            //支持js
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);            //开启 DOM storage API 功能
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);  //任何情况下都不取缓存数据
        // File access and file-URL cross-origin access are all disabled, so the page cannot read
        // local files through file: URLs.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLoadsImagesAutomatically(true);     //自动加载图片
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookies are accepted only from Lollipop, where this WebView-level
            // setting exists.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        String url = getIntent().getStringExtra("webview_url");
        Log.e("ScreenShotWeb" ,"webview_url:" + url);
        webView.loadUrl(url);
        // Installs the page-navigation client and the chrome client that handles the page's
        // file-chooser requests.
        setupWebView();
        finishReceiver = new FinishReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FINISH_ACTIVITY");
        // Registered on every create and paired with the unregister call in onDestroy.
        registerReceiver(finishReceiver, intentFilter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }

    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action; the check repeats it before finishing.
            if (intent.getAction().equals("FINISH_ACTIVITY")) {
                finish();
            }
        }
    }

    public final void setupWebView() {
        webView.setWebViewClient(new ScreenShotWebViewClient(this));
        webView.setWebChromeClient(new FileChooserClient(this));
    }

    public final void openFileChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");  //选择图片
        // The request code 36865 must match the check in onActivityResult, or the picked image is
        // never delivered.
        startActivityForResult(Intent.createChooser(i, "Choose"), 36865);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("requestCode===", requestCode + "====");
        // Each callback is cleared after one delivery so the page's file chooser is answered exactly
        // once. Other result codes leave the callbacks pending.
        if (resultCode == RESULT_OK) {
            if (requestCode == 36865) {
                if (filePathCallback != null) {
                    Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                    filePathCallback.onReceiveValue(result);
                    filePathCallback = null;
                }
                if (filePathCallbacks != null) {
                    Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                    // When no data came back, the page receives null, as for a cancel.
                    filePathCallbacks.onReceiveValue(result == null ? null : new Uri[]{result});
                    filePathCallbacks = null;
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            if (filePathCallbacks != null) {
                filePathCallbacks.onReceiveValue(null);
                filePathCallbacks = null;
            }
        }
    }
}

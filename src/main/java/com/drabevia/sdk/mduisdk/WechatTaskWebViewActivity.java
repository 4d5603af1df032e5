package com.drabevia.sdk.mduisdk;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.drabevia.sdk.mduisdk.customview.TitleBar;

import app.ad.task2.AdManager2;
import app.ad.task2.FileChooserActivity;
import app.ad.task2.WechatDismissListener;
import app.ad.task2.WechatJsValueCallback;
import app.ad.task2.WechatPopupClickListener;
import app.ad.task2.WechatPopupDismissClickListener;
import app.ad.task2.WechatShareClickListener;
import app.info.AppInfo2;
import app.url.AsoUrlBuilder;

/**
 * WeChat share task page: a share link of the page (mdtec://wechatShare?id=&content=) opens a
 * pop-up to share the content to moments or to a friend.
 */
public class WechatTaskWebViewActivity extends FileChooserActivity {
    /**
     * Reassigned to a new PopupWindow on every showSharePopup call.
     */
    public PopupWindow sharePopup;
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.metec_ui_activity_cpa_web);
        TitleBar titleBar = findViewById(R.id.titlebar);
        String title = AdManager2.getInstance(this).getPrefString("metec_wechat_title");
        // Falls back to the built-in title when the stored metec_wechat_title preference is empty.
        titleBar.setTitleText(TextUtils.isEmpty(title) ? "微信分享任务" : title);
        titleBar.setUrlActivity(getClass().getName());
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                // Returning false lets the WebView load any non-mdtec URL itself.
                if (!"mdtec".equals(uri.getScheme())) {
                    return false;
                }
                if ("wechatShare".equals(uri.getHost())) {
                    AppInfo2 task = new AppInfo2();
                    // The id goes into the title and the content into the author; a missing query
                    // parameter yields null.
                    task.setTitle(uri.getQueryParameter("id"));
                    task.setAuthor(uri.getQueryParameter("content"));
                    showSharePopup(task);
                }
                return true;
            }
        });
        // String.replace changes every "#/aso", and if the built URL has none it loads unchanged.
        webView.loadUrl(AsoUrlBuilder.buildUrl(this).replace("#/aso", "#/wechat"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, and
        // WechatJsValueCallback receives the result.
        webView.evaluateJavascript("javascript:tellWebRefresh()", new WechatJsValueCallback(this));
    }

    /** The share pop-up at the bottom, the page dimmed behind it. */
    public void showSharePopup(AppInfo2 task) {
        View view = getLayoutInflater().inflate(R.layout.metec_ui_wechat_share_popup, null);
        // Full width, content height and focusable (the last argument), so the pop-up takes key
        // and touch focus while shown.
        sharePopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // A transparent background drawable keeps the pop-up itself clear while giving it a
        // background, which PopupWindow uses for outside-touch handling.
        sharePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sharePopup.setOnDismissListener(new WechatDismissListener(this));
        view.findViewById(R.id.tv_share_moments).setOnClickListener(new WechatShareClickListener(this, webView, task));
        view.findViewById(R.id.tv_share_friend).setOnClickListener(new WechatPopupClickListener(this, task, webView));
        view.findViewById(R.id.tv_cancel).setOnClickListener(new WechatPopupDismissClickListener(this));
        WindowManager.LayoutParams params = getWindowParams(this);
        // Halves the activity window's alpha to dim the page behind the pop-up; the change applies
        // only once setAttributes is called.
        params.alpha = 0.5f;
        getActivityWindow(this).setAttributes(params);
        sharePopup.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Returns the window's live attributes object, so edits to it take effect only after being
     * passed back to setAttributes.
     */
    public static WindowManager.LayoutParams getWindowParams(WechatTaskWebViewActivity a) {
        return a.getWindow().getAttributes();
    }

    public static Window getActivityWindow(WechatTaskWebViewActivity a) {
        return a.getWindow();
    }
}

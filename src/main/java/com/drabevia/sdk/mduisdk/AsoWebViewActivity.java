package com.drabevia.sdk.mduisdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.drabevia.sdk.mduisdk.customview.TitleBar;
import com.tencent.smtt.sdk.WebView;

import app.ad.task2.AsoBackClickListener;
import app.ad.task2.AsoJsValueCallback;
import app.ad.task2.AsoLongClickListener;
import app.ad.task2.AsoUrlClient;
import app.ad.task2.AsoValueCallback;
import app.ad.task2.FileChooserActivity;
import app.ad.task2.WebChromeHandler;

/**
 * ASO task page (X5): the page starts a task app (AsoUrlClient), AsoTaskChecker counts the time it
 * stays on top and calls the page's installSuccessCallback once the task time is reached.
 */
public class AsoWebViewActivity extends FileChooserActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private final Handler handler = new Handler();
    private String pageUrl;
    public String taskPackage = "";
    public String taskActivity = "";
    public String appLinkId = "";
    public int taskDuration;
    private int currentTime;
    private String lastPackage = "";
    private long lastSwitchTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.metec_ui_activity_tbs_web);
        TitleBar titleBar = findViewById(R.id.titlebar);
        titleBar.setTitleText(getIntent().getStringExtra("TITLE"));
        titleBar.setUrlActivity(getClass().getName());
        titleBar.setBackPressListener(new AsoBackClickListener(this));
        progressBar = findViewById(R.id.progressBar1);
        pageUrl = getIntent().getStringExtra("URL");
        createWebView(this);
        initWebView(this);
        webView.loadUrl(pageUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.evaluateJavascript("javascript:tellWebRefresh()", new AsoJsValueCallback(this));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        webView.destroy();
        super.onDestroy();
    }

    public String getResetUrl() {
        return "about:blank";
    }

    public static void createWebView(AsoWebViewActivity a) {
        ViewGroup frame = a.findViewById(R.id.fl_web);
        frame.removeAllViews();
        a.webView = new WebView(a);
        frame.addView(a.webView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void initWebView(AsoWebViewActivity a) {
        a.webView.getSettings().setJavaScriptEnabled(true);
        a.webView.getSettings().setDomStorageEnabled(true);
        a.webView.setWebViewClient(new AsoUrlClient(a));
        a.webView.setWebChromeClient(new WebChromeHandler(a));
        a.webView.setOnLongClickListener(new AsoLongClickListener(a));
    }

    public static void callJsFunction(AsoWebViewActivity a, String function) {
        a.webView.evaluateJavascript("javascript:" + function + "()", new AsoValueCallback(a));
    }

    public static WebView getWebView(AsoWebViewActivity a) { return a.webView; }
    public static String getPageUrl(AsoWebViewActivity a) { return a.pageUrl; }
    public static ProgressBar getProgressBar(AsoWebViewActivity a) { return a.progressBar; }
    public static Handler getHandler(AsoWebViewActivity a) { return a.handler; }
    public static Context getContext(AsoWebViewActivity a) { return a; }
    public static String getTaskActivity(AsoWebViewActivity a) { return a.taskActivity; }
    public static String getTaskPackage(AsoWebViewActivity a) { return a.taskPackage; }
    public static String getAppLinkId(AsoWebViewActivity a) { return a.appLinkId; }
    public static int getTaskDuration(AsoWebViewActivity a) { return a.taskDuration; }
    public static int getCurrentTime(AsoWebViewActivity a) { return a.currentTime; }
    public static void setCurrentTime(AsoWebViewActivity a, int seconds) { a.currentTime = seconds; }
    public static String getLastPackage(AsoWebViewActivity a) { return a.lastPackage; }
    public static void setTopPackage(AsoWebViewActivity a, String packageName) { a.lastPackage = packageName; }
    public static void setLastSwitchTime(AsoWebViewActivity a, long time) { a.lastSwitchTime = time; }
}

/*
 * Runs a timed web task: it loads the TaskModel URL given in the "JS_PARAMS" extra and follows the
 * user's touches on the page. It drives a countdown that fills a progress bar and, when it
 * finishes, hands the task to TaskHelper.run. The static params field is set in onCreate before
 * initWebView reads it, and the helper classes JsWebClient, JsWebTouchListener,
 * JsWebMessageHandler and JsWebCallback share this activity's public flags. Back navigation works
 * only once canFinish has been set.
 */
package com.drabevia.sdk.mdsdk;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabevia.sdk.mdsdk.market.MdTitleBar;

import app.ad.task.JsWebCallback;
import app.ad.task.JsWebClient;
import app.ad.task.JsWebMessageHandler;
import app.ad.task.JsWebTouchListener;
import app.ad.task.core.js.TaskHelper;
import app.ad.task.model.TaskModel;
import app.util.Logger;

public class JsWebActivity extends Activity {
    public WebView webView;
    public TaskHelper taskHelper;
    public boolean timerRunning;
    public ProgressBar progressBar;
    public ProgressCountdownTimer countdownTimer;
    public int totalTicks;
    public int progressCount;
    public TextView promptText;
    public boolean pageLoaded;
    /**
     * Static, so the field is shared with every instance and outlives this one; onCreate
     * overwrites it on each launch.
     */
    public static TaskModel params;
    public TaskModel loader;
    public boolean canFinish;
    public boolean adShown;
    public boolean taskFailed;
    public boolean loadError;
    public boolean stageReported;
    public MdTitleBar titleBar;
    public Handler handler = new JsWebMessageHandler(this);
    public String originalDomain;

    @Override
    public void onBackPressed() {
        // Back is swallowed until canFinish is set, so the user cannot leave before the task
        // allows it.
        if (canFinish) {
            super.onBackPressed();
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_js_web);
        params = (TaskModel) this.getIntent().getSerializableExtra("JS_PARAMS");
        // This helper is used only for init; the taskHelper field gets a separate instance after
        // the view is built.
        new TaskHelper(this).init(params);
        initWebView();
        taskHelper = new TaskHelper(this);
        JsWebClient webClient = new JsWebClient(this);
        webView.setWebViewClient(webClient);
    }

    /**
     * Must run after params is set, because it loads params.getUrl() and records that URL's host
     * as originalDomain.
     */
    public final void initWebView() {
        titleBar = findViewById(R.id.titlebar);
        titleBar.setTitleText(" ");
        promptText = findViewById(R.id.tv_prompt);
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.web_js);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookies can only be set per WebView from API 21 onward, hence the
            // version check.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView,true);
        }
        String url = params.getUrl();
        webView.loadUrl(url);

        originalDomain = extractHost(url);
        Logger.debug("hyw","mOriginalDomain:"+originalDomain);

        webView.setOnTouchListener(new JsWebTouchListener(this));
    }

    public static boolean isTrustedHost(String url) {
        String host = extractHost(url);
        return "m.baidu.com".equals(host) || "service.epro.sogou.com".equals(host);
    }

    public static String extractHost(String url) {
        // Only strings starting with "http", which covers https, are parsed; any other input or a
        // parse failure returns "". A URI with no host can return null from getHost.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            try {
                return Uri.parse(url).getHost();
            } catch (Exception e) { }
        }
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and callback, so the handler cannot touch
        // views after destruction.
        handler.removeCallbacksAndMessages(null);
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Every tick and the final finish each add one to progressCount and to the bar, so the bar's
     * end value depends on how many ticks the duration and interval give.
     */
    public  class ProgressCountdownTimer extends CountDownTimer {
        public final JsWebActivity activity = JsWebActivity.this;

        public ProgressCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            progressBar.setProgress(++progressCount);
            promptText.setText("任务已完成");
            // On completion the task is submitted with the shared params, and JsWebCallback
            // receives the result.
            taskHelper.run(params, new JsWebCallback(this));

        }

        @Override
        public void onTick(long millisUntilFinished) {
            progressBar.setProgress(++progressCount);
            Logger.debug("hyw","mCount:"+progressCount);
        }

    }

    public interface ResultCallback {
        /**
         * Delivers the result text along with adShown passed as an int.
         */
        void onResult(String result, int adShown);
    }


}

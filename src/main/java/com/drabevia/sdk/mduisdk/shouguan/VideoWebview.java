package com.drabevia.sdk.mduisdk.shouguan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The video task (104) page: counts the seconds it is shown and, at the task's duration, asks the
 * task page to submit (SUBMIT_TASK); its links click the ad (DOWNLOAD_H5), open the ad's page
 * (jumpNewPage) or close it (finishVideoPage).
 */
public class VideoWebview extends Activity {
    private final Handler handler = new Handler();
    private int seconds;
    private int duration;
    private boolean clicked;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            if (seconds == duration) {
                send(new Intent("SUBMIT_TASK"));
            }
            handler.postDelayed(this, 1000);
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        duration = getIntent().getIntExtra("DURATION_H5", 0);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                if (!"mdtec".equals(uri.getScheme())) {
                    return false;
                }
                if ("SGTaskReportOnClick".equals(uri.getHost())) {
                    send(new Intent("DOWNLOAD_H5").putExtra("fromClose", uri.getQueryParameter("fromClose")).putExtra("isHaveClick", clicked));
                    clicked = true;
                } else if ("jumpNewPage".equals(uri.getHost())) {
                    send(new Intent("jumpNewPage").putExtra("fromClose", uri.getQueryParameter("fromClose")));
                    view.loadUrl(uri.getQueryParameter("pageUrl"));
                } else if ("finishVideoPage".equals(uri.getHost())) {
                    finish();
                }
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("video_url"));
        handler.postDelayed(tick, 1000);
    }

    private void send(Intent intent) {
        sendBroadcast(intent.setPackage(getPackageName()).putExtra("DIASPLAY_TIME", seconds));
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

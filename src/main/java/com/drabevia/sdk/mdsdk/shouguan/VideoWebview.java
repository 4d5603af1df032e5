package com.drabevia.sdk.mdsdk.shouguan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import ads.cpa.presenter.CountdownHandler;
import ads.cpa.presenter.TaskWebViewClient;
import ads.cpa.presenter.VideoJsValueLogger;

/**
 * The video coin task (104) page: counts the seconds it has been watched (CountdownHandler asks for
 * the submit at the task's duration), turns its links into the task's broadcasts (TaskWebViewClient)
 * and tells the page the submit result (taskStatus).
 */
public class VideoWebview extends Activity {
    public WebView webView;
    public int watchedSeconds;
    public int duration;
    public boolean playing;
    public long startTime;
    public boolean finished;
    public CountdownHandler countdownHandler;
    public StatusReceiver statusReceiver;

    public static void incrementWatchedSeconds(VideoWebview page) {
        page.watchedSeconds++;
    }

    public static int getWatchedSeconds(VideoWebview page) {
        return page.watchedSeconds;
    }

    public static int getDuration(VideoWebview page) {
        return page.duration;
    }

    public static boolean isPlaying(VideoWebview page) {
        return page.playing;
    }

    public static void setPlaying(VideoWebview page, boolean playing) {
        page.playing = playing;
    }

    public static long getStartTime(VideoWebview page) {
        return page.startTime;
    }

    public static boolean isFinished(VideoWebview page) {
        return page.finished;
    }

    public static void setFinished(VideoWebview page, boolean finished) {
        page.finished = finished;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new TaskWebViewClient(this));
        duration = getIntent().getIntExtra("DURATION_H5", 0);
        webView.loadUrl(getIntent().getStringExtra("video_url"));
        startTime = System.currentTimeMillis();
        countdownHandler = new CountdownHandler(this);
        countdownHandler.sendEmptyMessageDelayed(1, 1000);
        statusReceiver = new StatusReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(statusReceiver, new IntentFilter("taskStatus"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(statusReceiver, new IntentFilter("taskStatus"));
        }
    }

    public String getQueryParam(Uri uri, String name) {
        String value = uri.getQueryParameter(name);
        return value == null ? "" : value;
    }

    @Override
    public void onDestroy() {
        countdownHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(statusReceiver);
        super.onDestroy();
    }

    /** Hands the submit result of the task to the page. */
    public class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            webView.evaluateJavascript("javascript:taskStatus('" + intent.getStringExtra("submitStatus") + "','"
                    + intent.getStringExtra("order") + "')", new VideoJsValueLogger(VideoWebview.this));
        }
    }
}

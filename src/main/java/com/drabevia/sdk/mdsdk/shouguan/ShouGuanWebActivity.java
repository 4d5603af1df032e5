package com.drabevia.sdk.mdsdk.shouguan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import ads.cpa.presenter.ShouGuanWebViewClient;

/**
 * The page of a video task's ad, opened from the video page (extra "URL").
 */
public class ShouGuanWebActivity extends Activity {
    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ShouGuanWebViewClient(this));
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}

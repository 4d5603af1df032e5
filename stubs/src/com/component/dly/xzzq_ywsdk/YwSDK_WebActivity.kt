// Stand-in for the YwSDK's task-wall activity (not served): shows the page given in the extra "url".
package com.component.dly.xzzq_ywsdk

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.webkit.WebView

class YwSDK_WebActivity : Activity() {
    lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    companion object {
        @JvmField
        var downloadPath: String? = null
    }
}

/*
 * Routes navigation for the CPL WebView. Each finished load updates the activity's package name
 * and, when present, its extra data from the URL. Every navigation is intercepted: mdtec commands
 * go to activity methods, .apk links go to an external browser, and all other URLs are reloaded in
 * the same view.
 */
package app.ad.task2;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ad.task2.util.Logger;

import com.drabevia.sdk.mduisdk.CplWebViewActivity;

/**
 * the type Cpl web view client
 */
public class CplWebViewClient extends WebViewClient {
    public final CplWebViewActivity activity;

    public CplWebViewClient(CplWebViewActivity cplWebViewActivity) {
        this.activity = cplWebViewActivity;
    }
    //    在加载结束后回调
    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // Parses on every finished URL. Extra is replaced only when the query carries a non-empty
        // value, so a later page without it keeps the earlier value.
        activity.parsePackageName(url);
        String extra = Uri.parse(url).getQueryParameter("extra");
        if (!TextUtils.isEmpty(extra)) {
            activity.extraData = extra;
        }
        Logger.log("dev", "onPageFinished:" + url);
    }
///URL重定向时会回调
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.log("dev", "url:" + url);
        Uri uri = Uri.parse(url);
        if (uri.getScheme().equals("mdtec")) {
            if ("downloadPackage".equals(uri.getHost())) {
                // A download starts only while the bottom bar is GONE. When the bar is visible or
                // invisible, the command is ignored.
                if (activity.bottomBar.getVisibility() == View.GONE) {
                    activity.processDownload(uri);
                }
            } else if ("cplPageDetail".equals(uri.getHost())) {
                activity.restoreDownloadState(uri);
            }
        } else {
            String hostAndPath=url.replace("http://","").replace("https://","");
            // The test is a plain substring check, so ".apk" anywhere in the URL, not only at its
            // end, sends it to the browser.
            if(url.contains(".apk")){//apk下载链接
                activity.openBrowser(url);
            }else{
                // hostAndPath drops the scheme so that http and https match alike. The "&" joins
                // v=2 onto the existing query, for example "?id=5" becomes "?id=5&v=2".
                if (hostAndPath.startsWith("ad.adplatform.example/cpl/detail.html")) {
                    url+="&v=2";
                }
                view.loadUrl(url);
            }

        }
        // Always true, so WebView never loads the request on its own. Ordinary URLs are reloaded
        // through loadUrl, which passes through this method again.
        return true;
    }
}

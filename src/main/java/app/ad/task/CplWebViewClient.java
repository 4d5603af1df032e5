package app.ad.task;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabevia.sdk.mdsdk.CplWebViewActivity;

import download.AppLog;

public class CplWebViewClient extends WebViewClient {

    public final CplWebViewActivity activity;

    public CplWebViewClient(CplWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        CplWebViewActivity.setClickId(activity, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppLog.debug("AdSdk", "url:" + url);
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(uri == null){
            return true;
        }
        if (uri.getScheme().equals("mdtec") && "downloadPackage".equals(uri.getHost())) {
            // A download starts only while the bottom layout is GONE.
            if (CplWebViewActivity.getBottomLayout(activity).getVisibility() == View.GONE) {
                CplWebViewActivity.startDownloadForActivity(activity, uri);
            }
        } else if (url.startsWith("mqqwpa")){
            // mqqwpa links go to whatever app handles ACTION_VIEW for them.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        }
        return true;
    }
}

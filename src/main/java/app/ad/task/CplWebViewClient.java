package app.ad.task;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabevia.sdk.mdsdk.CplWebViewActivity;

import app.util.Logger;

public class CplWebViewClient extends WebViewClient {

    public final CplWebViewActivity activity;

    public CplWebViewClient(CplWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Every finished page overwrites clickId, so it holds the latest URL, not the first.
        activity.clickId = url;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug("AdSdk", "url:" + url);
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When parsing fails, the link is consumed by returning true, so the page stays put.
        if(uri == null){
            return true;
        }
        if ("mdtec".equals(uri.getScheme()) && "downloadPackage".equals(uri.getHost())) {
            // The download starts only while the bottom layout is hidden. A tap while it is
            // visible is consumed with no effect.
            if (activity.bottomLayout.getVisibility() == View.GONE) {
                activity.startDownload(uri);
            }
        } else if (url.startsWith("mqqwpa")){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app on the device handles the link: the page stays as it is.
                e.printStackTrace();
            }
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
        return true;
    }
}

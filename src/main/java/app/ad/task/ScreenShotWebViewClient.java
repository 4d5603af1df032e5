/*
 * Intercepts mdtec links from the screenshot page. jumpNewPage opens another
 * ScreenShotWebViewActivity. finishPage sends a FINISH_ACTIVITY broadcast. Other mdtec links are
 * consumed with no action, and links with any other scheme load normally.
 */
package app.ad.task;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabevia.sdk.mdsdk.ScreenShotWebViewActivity;

import app.util.Logger;

public class ScreenShotWebViewClient extends WebViewClient {

    public final ScreenShotWebViewActivity activity;

    public ScreenShotWebViewClient(ScreenShotWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Logger.info("AdSdk", "shouldOverrideUrlLoading url:" + url);
        Uri uri = Uri.parse(url);
        if (uri.getScheme().equals("mdtec")) {
            if (url.contains("jumpNewPage")) {
                final String[] parseUrls = url.split("pageUrl=");
                String pageUrl;
                if (parseUrls.length > 1)
                    pageUrl = url.split("pageUrl=")[1];
                else
                    pageUrl = url;
                Intent intent = new Intent(activity, ScreenShotWebViewActivity.class);
                intent.putExtra("webview_url", pageUrl);
                // The title comes from the parsed query, which is already decoded, and is stored as
                // TITLE.
                String title = uri.getQueryParameter("title");
                if (!TextUtils.isEmpty(title)) {
                    intent.putExtra("TITLE", title);
                }
                activity.startActivity(intent);
            } else if (url.contains("finishPage")) {
                Intent intentFinish = new Intent();
                // Sent as an implicit broadcast carrying no extras. Whatever registered for this
                // action handles it.
                intentFinish.setAction("FINISH_ACTIVITY");
                activity.sendBroadcast(intentFinish);
            }
            // Every mdtec link is consumed, including ones matching neither keyword.
            return true;
        } else {
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }
}

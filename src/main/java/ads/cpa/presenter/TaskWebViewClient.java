/*
 * Intercepts page navigation in the video webview. URLs with the mdtec scheme are commands chosen
 * by host and are consumed; any other URL falls back to default loading. finishVideoPage closes
 * the page. SGTaskReportOnClick broadcasts DOWNLOAD_H5 with the stay time and click state.
 * jumpNewPage opens another web activity and broadcasts jumpNewPage.
 */
package ads.cpa.presenter;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabevia.sdk.mdsdk.shouguan.ShouGuanWebActivity;
import com.drabevia.sdk.mdsdk.shouguan.VideoWebview;

import app.util.Logger;

public class TaskWebViewClient extends WebViewClient {
    public final VideoWebview webview;

    public TaskWebViewClient(VideoWebview videoWebview) {
        webview = videoWebview;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug("hyw", "shouldOverrideUrlLoading url:" + url);
        Uri uri = Uri.parse(url);

        if (uri.getScheme().equals("mdtec")) {
            if("finishVideoPage".equals(uri.getHost())){
                webview.finish();
            } else if("SGTaskReportOnClick".equals(uri.getHost())){
                Intent intent = new Intent();
                intent.putExtra("JS_URL_H5",url);
                String fromClose=webview.getQueryParam(uri, "fromClose");
                intent.putExtra("fromClose",fromClose);
                // 停留时长
                intent.putExtra("DIASPLAY_TIME", (int)((System.currentTimeMillis() - VideoWebview.getStartTime(webview)) / 1000));
                // isHaveClick carries the finished flag as it stood before this click, and the
                // flag is then set, so only the first report sends false.
                intent.putExtra("isHaveClick", VideoWebview.isFinished(webview));
                VideoWebview.setFinished(webview, true);
                intent.setAction("DOWNLOAD_H5");
                webview.sendBroadcast(intent);
            }else if("jumpNewPage".equals(uri.getHost())) {
                Intent intent = new Intent(webview, ShouGuanWebActivity.class);
                // The new page's address comes from the pagUrl query parameter of the command URL.
                intent.putExtra("URL", webview.getQueryParam(uri,"pagUrl"));
                webview.startActivity(intent);

                Intent broadcast = new Intent();
                broadcast.setAction("jumpNewPage");
                broadcast.putExtra("fromClose",webview.getQueryParam(uri, "fromClose"));
                webview.sendBroadcast(broadcast);
            }
            // Returning true keeps the webview from loading any mdtec URL, including hosts that
            // match none of the three commands.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}

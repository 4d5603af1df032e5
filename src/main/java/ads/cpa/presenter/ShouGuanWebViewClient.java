/*
 * Controls navigation in the ShouGuanWebActivity web view. TLS certificate errors cancel the load,
 * URLs with the listed app schemes go to the system as ACTION_VIEW intents, and every other URL
 * loads in the same view.
 */
package ads.cpa.presenter;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabevia.sdk.mdsdk.shouguan.ShouGuanWebActivity;

public class ShouGuanWebViewClient extends WebViewClient {
    public final ShouGuanWebActivity activity;

    public ShouGuanWebViewClient(ShouGuanWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书校验失败时不继续加载
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.e("AdDebug", "url:" + url);
        // Returning false for a null URL leaves its handling to the WebView itself.
        if (url == null) return false;
        try {
            if (url.startsWith("weixin://") //微信
                    || url.startsWith("alipays://") //支付宝
                    || url.startsWith("mailto:") //邮件
                    || url.startsWith("tel:")//电话
                    || url.startsWith("dianping://")//大众点评
                    || url.startsWith("tbopen://")
                    || url.startsWith("openapp.jdmobile://")
                    || url.startsWith("tmast://")
            ) {
                // Example: a tel: link opens the dialer, and returning true keeps the web view on
                // its current page.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
                return true;
            }
        } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
            return true;//没有安装该app时，返回true，表示拦截自定义链接，但不跳转
        }
        // Loading the URL here and returning true keeps http and every unlisted scheme inside this
        // view instead of handing them to another app.
        view.loadUrl(url);
        return true;
    }
}

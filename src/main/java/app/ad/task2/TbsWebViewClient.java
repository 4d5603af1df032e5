package app.ad.task2;

import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.drabevia.sdk.mduisdk.TbsWebActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.ad.task2.util.Logger;

/**
 * Intercepts navigation in TbsWebActivity. Links with the mdtec scheme are never loaded; they
 * update the activity's task state and open a detail page after 500 ms. Other URLs are recorded as
 * the last URL and loaded only when the activity allows loading.
 */
public class TbsWebViewClient extends WebViewClient {
    public final TbsWebActivity activity;

    public TbsWebViewClient(TbsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.i("TbsWebActivity", "shouldOverrideUrlLoading:" + url);
        Uri uri = Uri.parse(url);
        // A URL with no scheme makes getScheme return null, so this call expects every URL to
        // carry one.
        if (uri.getScheme().equals("mdtec")) {
            // Every mdtec host marks the scheme as clicked, including unknown hosts and
            // itemHaveClicked, which does nothing else.
            TbsWebActivity.setSchemeClicked(this.activity, true);
            if ("tbsItemClick".equals(uri.getHost())) {
                // The query key is read as pacakgeName. The stored task package is what
                // TbsTaskHandler later compares with the foreground app.
                TbsWebActivity.setTaskPackage(this.activity, TbsWebActivity.getReporter(this.activity).getQueryParam(uri, "pacakgeName"));
                Log.e("SdkDebug", "mPackageName:" + TbsWebActivity.getTaskPackage(this.activity));
            } else if ("showDialog".equals(uri.getHost())) {
                TbsWebActivity.setContent(this.activity, TbsWebActivity.getReporter(this.activity).getQueryParam(uri, "content"));
                TbsWebActivity.setDomain(this.activity, TbsWebActivity.getReporter(this.activity).getQueryParam(uri, "domain"));
                TbsWebActivity.setAdKey(this.activity, TbsWebActivity.getReporter(this.activity).getQueryParam(uri, "adkey"));
                // Concatenating with an empty string turns a null packageList into the text null
                // rather than null.
                TbsWebActivity.setPackageList(this.activity, "" + TbsWebActivity.getReporter(this.activity).getQueryParam(uri, "packageList"));
                Log.e("SdkDebug", "content:" + TbsWebActivity.getContent(this.activity));
                Log.e("SdkDebug", "domain:" + TbsWebActivity.getDomain(this.activity));
                Log.e("SdkDebug", "adkey:" + TbsWebActivity.getAdKey(this.activity));
                // Reports a click status with the domain and adkey just stored, passing no
                // callback.
                TbsWebActivity.getReporter(this.activity).uploadTbsStatus(TbsWebActivity.getDomain(this.activity), TbsWebActivity.getAdKey(this.activity), "click", null);
            } else if ("itemHaveClicked".equals(uri.getHost())) {
            }
            Log.e("tbsItemClick", "lastUrl:" + TbsWebActivity.getLastUrl(this.activity));
            // The 500 ms delay runs OpenDetailPageTask after the state above is set; the new
            // Handler binds to the thread calling this method.
            new Handler().postDelayed(new OpenDetailPageTask(this), 500L);
            // Returning true stops the WebView from loading the mdtec URL itself.
            return true;
        }
        // The last URL is recorded even when loading is refused, so a later detail page uses it.
        TbsWebActivity.setLastUrl(this.activity, url);
        // Blocks the load when loading is not allowed; otherwise the base class decides for the
        // recorded URL.
        return !TbsWebActivity.isLoadingAllowed(this.activity) || super.shouldOverrideUrlLoading(view, TbsWebActivity.getLastUrl(this.activity));
    }
}

package app.ad.task2;

import android.net.Uri;
import android.text.TextUtils;

import com.drabevia.sdk.mduisdk.AsoWebViewActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.ad.task2.util.AppUtil;
import app.ad.task2.util.Logger;

/**
 * Links of the ASO page: mdtec://startTask (id, package_name, activities, duration) opens the task
 * app and starts counting its time on top; mdtec://reload resets the page and loads it again.
 */
public class AsoUrlClient extends WebViewClient {
    public final AsoWebViewActivity activity;

    public AsoUrlClient(AsoWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.d("AsoWebViewActivity", "url:" + url);
        Uri uri = Uri.parse(url);
        if (!"mdtec".equals(uri.getScheme())) {
            return false;
        }
        if ("startTask".equals(uri.getHost())) {
            String pkg = uri.getQueryParameter("package_name");
            AsoWebViewActivity.getHandler(activity).removeCallbacksAndMessages(null);
            AsoWebViewActivity.setCurrentTime(activity, 0);
            AsoWebViewActivity.setTopPackage(activity, "");
            setTask(pkg, uri.getQueryParameter("activities"), uri.getQueryParameter("id"), uri.getQueryParameter("duration"));
            if (!AppUtil.openApp(activity, pkg) && !TextUtils.isEmpty(uri.getQueryParameter("download_link"))) {
                TaskDialog.openUrl(activity, uri.getQueryParameter("download_link"));
            }
            AsoWebViewActivity.getHandler(activity).postDelayed(new AsoTaskChecker(activity), 3000);
        } else if ("reload".equals(uri.getHost())) {
            AsoWebViewActivity.getHandler(activity).post(new ClearHistoryTask(this));
        }
        return true;
    }

    private void setTask(String pkg, String taskActivity, String id, String duration) {
        activity.taskPackage = pkg == null ? "" : pkg;
        activity.taskActivity = taskActivity == null ? "" : taskActivity;
        activity.appLinkId = id == null ? "" : id;
        activity.taskDuration = TextUtils.isEmpty(duration) ? 0 : Integer.parseInt(duration);
    }
}

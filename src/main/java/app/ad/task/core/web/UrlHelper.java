/*
 * Builds the CPL page address and sends its events and install states to the cpl endpoints. getUrl
 * and post both add the host's cid, user id and device IMEI: getUrl appends them in the clear
 * together with the token, while post signs them along with the call's own parameters and discards
 * the answer.
 */
package app.ad.task.core.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URLEncoder;

import app.ad.task.AppConfigKeys;
import app.ad.task.AsoManager;
import app.util.DeviceInfo;
import app.util.SignUtil;
import app.util.SpUtil;
import download.NetUtils;

/**
 * The CPL game page's model: its address (the "URL" extra with the user's ids), the parameters of its
 * links, and the events and install states it reports to the task server.
 */
public class UrlHelper {
    public final Activity activity;

    public UrlHelper(Activity activity) {
        this.activity = activity;
    }

    public String getUrl(Intent intent) {
        String url = intent.getStringExtra("URL");
        // A missing or empty URL extra gives "" with no ids added.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        AsoManager manager = AsoManager.getInstance(activity);
        // The separator depends on an existing query, e.g. "page?x=1" gets "&cid=..." and "page"
        // gets "?cid=...".
        return url + (url.contains("?") ? "&" : "?") + "cid=" + manager.getPref(AppConfigKeys.appIdKey)
                + "&cuid=" + manager.getPref(AppConfigKeys.userIdKey) + "&imei=" + DeviceInfo.getImei(activity)
                + "&token=" + SpUtil.getString(activity, AppConfigKeys.adConfigKey, "token", "")
                + "&sdkversion=" + AsoManager.sdkVersion;
    }

    /** A parameter of a page link, "" when it has none. */
    public String getParam(Uri uri, String name) {
        String value = uri.getQueryParameter(name);
        return value == null ? "" : value;
    }

    public void recordEvent(String type, String packageName, String adId, String clickId) {
        // Sent to the event path; the event fields follow the ids in the signed string.
        post("event", "type=" + type + "&packageName=" + packageName + "&adId=" + adId + "&clickId=" + clickId);
    }

    /** 1 the game was installed, 2 removed. */
    public void reportStatus(String adId, int status) {
        post("status", "adId=" + adId + "&status=" + status);
    }

    public void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // The picked image comes back to the activity's onActivityResult under request code 36865.
        activity.startActivityForResult(Intent.createChooser(intent, "Choose"), 36865);
    }

    private void post(String path, String params) {
        AsoManager manager = AsoManager.getInstance(activity);
        String content = "cid=" + manager.getPref(AppConfigKeys.appIdKey) + "&cuid=" + manager.getPref(AppConfigKeys.userIdKey)
                + "&imei=" + DeviceInfo.getImei(activity) + "&" + params;
        // path is appended to the cpl base, e.g. "status" for reportStatus.
        String url = (AsoManager.testMode ? "http://testad.example/api/cpl/" : "http://ad.example/api/cpl/") + path;
        // The null callback means the server's answer is not used.
        NetUtils.post(url, "sign=" + URLEncoder.encode(SignUtil.sign(content)) + "&sdkversion=" + AsoManager.sdkVersion, null);
    }
}

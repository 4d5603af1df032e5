/*
 * Builds the signed address of the CPL page and posts its events and install statuses, all with
 * one scheme. The ids from AdManager2's prefs plus the current time, and any call-specific
 * parameters, are signed by SignUtil; the stored token and the SDK version follow. The activity
 * supplies the context for reading prefs.
 */
package cpa.web;

import android.content.Intent;
import android.text.TextUtils;

import com.drabevia.sdk.mduisdk.CplWebViewActivity;

import java.net.URLEncoder;

import app.ad.task2.AdConfigKeys;
import app.ad.task2.AdManager2;
import app.ad.task2.ServerConstants;
import app.ad.task2.util.HttpUtil;
import app.ad.task2.util.SignUtil;
import app.ad.task2.util.SpUtil;

/**
 * The CPL game page's model: its signed page URL and its event and install-status posts.
 */
public class CplWebModel {
    public final CplWebViewActivity activity;

    public CplWebModel(CplWebViewActivity activity) {
        this.activity = activity;
    }

    /** The intent's URL, else the CPL list page, with the user's signed ids. */
    public String buildUrl(Intent intent) {
        String url = intent.getStringExtra("URL");
        if (TextUtils.isEmpty(url)) {
            url = "http://ad.adplatform.example/cpl/list.html";
        }
        // Joins with & when the address already has a query: list.html becomes list.html?sign=...,
        // and list.html?x=1 becomes list.html?x=1&sign=.... Only the sign is URL-encoded; the
        // token and version go in as stored.
        return url + (url.contains("?") ? "&" : "?") + "sign=" + URLEncoder.encode(SignUtil.sign(ids()))
                + "&token=" + SpUtil.getString(activity, AdConfigKeys.configPrefsName, "token", "")
                + "&sdkversion=" + AdManager2.sdkVersion;
    }

    /** Events of the page: cpldown, cplopen, removeClick, removeConfirm, removeOk. */
    public void reportEvent(String type, String packageName, String adId, String extra) {
        // The values are appended unencoded and travel only inside the signed string, not as
        // separate form fields.
        post("event", "&type=" + type + "&packageName=" + packageName + "&adid=" + adId + "&extra=" + extra, new CplLogCallback(this));
    }

    /** Install status of the ad's app: 1 installed, 2 removed. */
    public void reportStatus(String adId, int status) {
        post("status", "&adid=" + adId + "&status=" + status, new UninstallCallback(this));
    }

    private String ids() {
        AdManager2 manager = AdManager2.getInstance(activity);
        // The time field makes every signature distinct, even for identical calls.
        return "cid=" + manager.getPrefString(AdConfigKeys.appIdKey) + "&cuid=" + manager.getPrefString(AdConfigKeys.userIdKey)
                + "&imei=" + manager.getPrefString(AdConfigKeys.appImeiKey) + "&time=" + System.currentTimeMillis();
    }

    private void post(String name, String params, app.ad.task2.Callback callback) {
        // The test flag switches to plain http on ServerConstants.serverHost; the path, /api/cpl/
        // plus the name, is the same in both cases.
        String url = (AdManager2.useTestEnv ? "http://" + ServerConstants.serverHost : "https://ad.adplatform.example") + "/api/cpl/" + name;
        // The token is read from prefs on each call, so a token saved later is picked up without
        // rebuilding this model.
        HttpUtil.post(url, "sign=" + URLEncoder.encode(SignUtil.sign(ids() + params)) + "&sdkversion=" + AdManager2.sdkVersion
                + "&token=" + SpUtil.getString(activity, AdConfigKeys.configPrefsName, "token", ""), callback);
    }
}

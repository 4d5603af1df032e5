/*
 * Runnable that reports an event for a domain and ad key to the /api/cpc/monitor endpoint;
 * CpaWebModel.uploadTbsStatus starts it on a new thread. It follows the same steps as RewardTask:
 * identifiers come from AdManager2 preferences and the token from the config preferences. The
 * parameters are joined into one string and signed with SignUtil, and the POST body carries only
 * the signature, the SDK version and the token.
 */
package cpa.web;

import android.util.Log;

import app.ad.task2.AdConfigKeys;
import app.ad.task2.AdManager2;
import app.ad.task2.Callback;
import app.ad.task2.ServerConstants;
import app.ad.task2.util.HttpUtil;
import app.ad.task2.util.SignUtil;
import app.ad.task2.util.SpUtil;

import java.net.URLEncoder;

public class UploadTbsStatusTask implements Runnable {
    public final CpaWebModel model;
    public final Callback callback;
    public final String domain;
    public final String event;
    public final String key;

    public UploadTbsStatusTask(CpaWebModel cpaWebModel, String domain, String key, String event, Callback callback) {
        this.model = cpaWebModel;
        this.domain = domain;
        this.key = key;
        this.event = event;
        this.callback = callback;
    }

    public void run() {
        String urlString;
        // The useTestEnv flag selects plain HTTP on ServerConstants.serverHost; otherwise the
        // fixed HTTPS host is used.
        if (AdManager2.useTestEnv) {
            urlString = "http://" + ServerConstants.serverHost + "/api/cpc/monitor";
        } else {
            urlString = "https://ad.service.example/api/cpc/monitor";
        }
        StringBuilder sb = new StringBuilder();
        String imei = AdManager2.getInstance(CpaWebModel.getActivity(this.model)).getPrefString(AdConfigKeys.appImeiKey);
        String cuid = AdManager2.getInstance(CpaWebModel.getActivity(this.model)).getPrefString(AdConfigKeys.userIdKey);
        String cid = AdManager2.getInstance(CpaWebModel.getActivity(this.model)).getPrefString(AdConfigKeys.appIdKey);
        String token = SpUtil.getString(CpaWebModel.getActivity(this.model), AdConfigKeys.configPrefsName, "token", "");
        // Parameters go in the order from, cuid, cid, imei, domain, adkey, event, each with a
        // leading "&" and no URL encoding. This order differs from RewardTask's, and the signature
        // depends on it.
        sb.append("&from=SDK");
        sb.append("&cuid=" + cuid);
        sb.append("&cid=" + cid);
        sb.append("&imei=" + imei);
        sb.append("&domain=" + this.domain);
        sb.append("&adkey=" + this.key);
        sb.append("&event=" + this.event);
        Log.e("xyz", "uploadTbsStatus builder.toString():" + sb.toString());
        // Only the signature is URL-encoded; sdkVersion and token are appended raw.
        String postParams = "sign=" + URLEncoder.encode(SignUtil.sign(sb.toString())) + ("&sdkversion=" + AdManager2.sdkVersion) + "&token=" + token;
        Log.e("xyz", "uploadTbsStatus params:" + postParams);
        // A null callback falls back to TbsStatusCallback, which only logs the outcome.
        Callback callback = this.callback;
        if (callback == null) {
            callback = new TbsStatusCallback(this);
        }
        HttpUtil.post(urlString, postParams, callback);
    }
}

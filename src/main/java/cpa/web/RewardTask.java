/*
 * Runnable that posts a signed reward report to the /api/cpc/reward endpoint;
 * CpaWebModel.reportReward starts it on a new thread. It reads device and app identifiers from
 * AdManager2 preferences and a token from the config preferences. It then signs a fixed-order
 * parameter string with SignUtil and sends only the signature, the SDK version and the token as
 * the POST body.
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

public class RewardTask implements Runnable {
    public final CpaWebModel model;
    public final Callback callback;
    public final String domain;
    public final String key;
    public final String pkg;
    public final String type;

    public RewardTask(CpaWebModel cpaWebModel, String pkg, String domain, String key, String type, Callback callback) {
        this.model = cpaWebModel;
        this.pkg = pkg;
        this.domain = domain;
        this.key = key;
        this.type = type;
        this.callback = callback;
    }

    public void run() {
        String urlString;
        // The useTestEnv flag switches to plain HTTP on ServerConstants.serverHost; otherwise the
        // fixed HTTPS host is used.
        if (AdManager2.useTestEnv) {
            urlString = "http://" + ServerConstants.serverHost + "/api/cpc/reward";
        } else {
            urlString = "https://ad.service.example/api/cpc/reward";
        }
        String imei = AdManager2.getInstance(CpaWebModel.getActivity(this.model)).getPrefString(AdConfigKeys.appImeiKey);
        String cuid = AdManager2.getInstance(CpaWebModel.getActivity(this.model)).getPrefString(AdConfigKeys.userIdKey);
        String cid = AdManager2.getInstance(CpaWebModel.getActivity(this.model)).getPrefString(AdConfigKeys.appIdKey);
        String token = SpUtil.getString(CpaWebModel.getActivity(this.model), AdConfigKeys.configPrefsName, "token", "");
        // The string begins with "&" and lists cid, cuid, from, imei, pkg, domain, adkey and type
        // in that order, so reordering it changes the signature. Values are joined without URL
        // encoding, and a null value appears as the text "null".
        String sign = SignUtil.sign("&cid=" + cid + "&cuid=" + cuid + "&from=SDK&imei=" + imei + "&pkg=" + this.pkg + "&domain=" + this.domain + "&adkey=" + this.key + "&type=" + this.type);
        Callback callback = this.callback;
        if (callback == null) {
            callback = new RewardCallback(this);
        }
        // Only the signature is URL-encoded, while sdkVersion and token are appended as they are.
        // A missing token gives an empty value, through the "" default.
        String postParams = "sign=" + URLEncoder.encode(sign) + ("&sdkversion=" + AdManager2.sdkVersion) + "&token=" + token;
        Log.e("xyz", "tbsReward params:" + postParams);
        HttpUtil.post(urlString, postParams, callback);
    }
}

/*
 * Builds a signed report of one task step and posts it to the task server from run(). Each
 * constructor chains to the five-argument form, which sets the ads monitor address; the
 * four-argument form and the callback form then overwrite url with the ASO monitor or the
 * addrecord address. run() joins the step fields, an optional message, the sign-in flag and a JSON
 * block of device details into one query string, signs it, and posts it with the saved token. The
 * callback, null for plain reports, receives the answer.
 */
package app.ad.task;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

import app.util.DeviceInfo;
import app.util.SignUtil;
import app.util.SpUtil;
import download.NetUtils;

/**
 * Reports a step of a task (its status: 2 download tried, 3 downloaded, 4 installed, 5 done, 6 failed,
 * 7 opened; the market task's own 2..7) to the task server. The four-argument form goes to the ASO
 * monitor, the others to the ads monitor, and the form with a callback submits the task (addrecord)
 * and hands the answer on.
 */
public class MonitorReporter implements Runnable {
    public final Context context;
    public final String appLinkId;
    public final String status;
    /**
     * Set by the constructors; in a chain the assignment made last wins.
     */
    public String url;
    public String message;
    public String from;
    public String packageName;
    public int isSignIn;
    public TaskCallback callback;

    public MonitorReporter(Context context, String appLinkId, String status, String packageName) {
        this(context, appLinkId, status, null, packageName);
        // Runs after the chained constructor set the ads address, so this form ends up on the ASO
        // monitor; from stays null here.
        url = AsoManager.testMode ? "http://testad.example/api/aso/monitor" : "https://report.adsdk.example/api/aso/monitor";
    }

    public MonitorReporter(Context context, String appLinkId, String status, String from, String packageName) {
        this.context = context;
        this.appLinkId = appLinkId;
        this.status = status;
        this.from = from;
        this.packageName = packageName;
        url = AsoManager.testMode ? "http://testad.example/api/ads/monitor" : AppConfigKeys.getMonitorUrl();
    }

    public MonitorReporter(Context context, String appLinkId, String status, String from, String packageName, int isSignIn) {
        this(context, appLinkId, status, from, packageName);
        this.isSignIn = isSignIn;
    }

    public MonitorReporter(Context context, String appLinkId, String status, String message, String from, String packageName) {
        this(context, appLinkId, status, from, packageName);
        this.message = message;
    }

    public MonitorReporter(Context context, String appLinkId, String status, TaskCallback callback, int isSignIn, String from, String packageName) {
        this(context, appLinkId, status, from, packageName, isSignIn);
        this.callback = callback;
        // Overwrites the ads monitor address set in the chain, so only this form submits the task
        // record.
        url = AsoManager.testMode ? "http://testad.example/api/ads/addrecord" : AppConfigKeys.getAddRecordUrl();
    }

    @Override
    public void run() {
        String cid = AsoManager.getInstance(context).getPref(AppConfigKeys.appIdKey);
        // Fields are joined unencoded in a fixed order; only the signed result is URL-encoded,
        // once, when posting.
        StringBuilder sign = new StringBuilder("cid=" + cid + "&applinkid=" + appLinkId + "&status=" + status
                + "&time=" + System.currentTimeMillis() + "&package=" + packageName + "&from=" + from);
        if (!TextUtils.isEmpty(message)) {
            sign.append("&msg=").append(message);
        }
        // Only the value 1 adds the sign-in flag; the default 0 left by the other constructors
        // keeps it out.
        if (isSignIn == 1) {
            sign.append("&is_qiandao=1");
        }
        JSONObject extra = new JSONObject();
        try {
            extra.put("bright", "" + DeviceInfo.getBrightness(context));
            extra.put("connectionType", DeviceInfo.getConnectionType(context));
            extra.put("operatorType", DeviceInfo.getOperatorType(context));
            extra.put("userAgent", DeviceInfo.getUserAgent(context));
            extra.put("vendor", DeviceInfo.getVendor());
            extra.put("model", Build.MODEL);
            extra.put("osVersion", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sign.append("&extra=").append(extra);
        // The token that AppConfigParser saved, or empty when the app-init step has not stored
        // one.
        String token = SpUtil.getString(context, AppConfigKeys.adConfigKey, "token", "");
        NetUtils.post(url, "sign=" + URLEncoder.encode(SignUtil.sign(sign.toString())) + "&token=" + token
                + "&sdkversion=" + AsoManager.sdkVersion, callback);
    }
}

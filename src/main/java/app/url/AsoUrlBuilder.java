/*
 * Builds the URL of an H5 page. The base comes from preferences when one is set. A signature is
 * computed over the app id, user id, device id, OS version, model and current time. The result is
 * joined with the token and ids as query parameters.
 */
package app.url;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.ad.task2.AdConfigKeys;
import app.ad.task2.AdManager2;
import app.util.DeviceInfo;
import app.util.Logger;
import app.util.SignUtil;
import app.util.SpUtil;

import java.net.URLEncoder;

public class AsoUrlBuilder {
    /**
     * Static and overwritten by any non-empty preference value, so an override persists for later
     * calls in the process.
     */
    public static String baseUrl = "http://cpah5.example/#/aso";

    public static String buildUrl(Context context) {
        String cpa = SpUtil.getString(context, AdConfigKeys.configPrefsName, "cpah5_url", "");
        if (!TextUtils.isEmpty(cpa)) {
            baseUrl = cpa;
        }
//        cid=测试c位cid&cuid=cuid&deviceid=设备id&osversion=操作系统版本&phonemodel=手机型号&time=时间戳&sign=签名参数&token=令牌
        String cid = AdManager2.getInstance(context).getPrefString(AdConfigKeys.appIdKey);
        String cuid = AdManager2.getInstance(context).getPrefString(AdConfigKeys.userIdKey);
        // Spaces are removed from the model name. The cast requires context to be an Activity; any
        // other Context throws ClassCastException.
        String signStr = "cid=" + cid
                + "&cuid=" + cuid
                + "&deviceid=" + DeviceInfo.getDeviceId((Activity) context)
                + "&osversion=" + android.os.Build.VERSION.RELEASE
                + "&phonemodel=" + android.os.Build.MODEL.replaceAll(" ", "")
                + "&time=" + System.currentTimeMillis();
        String sign = SignUtil.sign(signStr);
        // Encoded so that reserved URL characters in the signature survive as a query value.
        sign = URLEncoder.encode(sign);

        String token = SpUtil.getString(context, AdConfigKeys.configPrefsName, "token", "");
        String url = baseUrl
                + "&sign=" + sign
                + "&token=" + token
                + "&cid=" + cid
                + "&imei=" + DeviceInfo.getDeviceId((Activity) context)
                + "&cuid=" + cuid
                + "&versionCode=" + AdManager2.sdkVersion
                + "&sdkversion=" + AdManager2.sdkVersion;
        // the full url carries the token, so only the base url is logged
        Logger.info("dev", "url:" + baseUrl);
        return url;
    }

}

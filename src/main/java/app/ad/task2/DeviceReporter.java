/*
 * Gathers device and app identifiers and posts them to the ad server. initAd and reportDevice each
 * start a new thread with a task that receives this reporter. submitInit builds a parameter
 * string, signs it and posts the signature with extra fields, routing the reply to a
 * ConfigParseCallback. submitImeiChange posts a signed IMEI comparison, and writeImeiFile
 * overwrites a file under public external storage. The IMEI and virtual IMEI are cached in
 * preferences on first use, so later calls resend those stored values.
 */
package app.ad.task2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ad.task2.util.AppUtil;
import app.ad.task2.util.DeviceInfo;
import app.ad.task2.util.HttpUtil;
import app.ad.task2.util.Logger;
import app.ad.task2.util.SignUtil;
import app.ad.task2.util.SpUtil;

/**
 * 上报设备信息
 *
 */
public class DeviceReporter {
    public boolean submitting = false;

    public String getPrefString(Context context, String key) {
        // Goes through the application context, so any Context works. A missing key gives ""
        // rather than null, which suits the TextUtils.isEmpty checks.
        return context.getApplicationContext().getSharedPreferences(AdConfigKeys.configPrefsName, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Device info.
     *
     * @param context the context
     * @return the json object
     */
    public JSONObject buildDeviceInfo(Context context) {
        // Brightness becomes a string through concatenation with "", while the other values keep
        // the types DeviceInfo returns.
        JSONObject extra = new JSONObject();
        try {
            extra.put("bright", "" + DeviceInfo.getBrightness(context));
            extra.put("connectionType", DeviceInfo.getConnectionType(context));
            extra.put("operatorType", DeviceInfo.getOperatorType(context));
            extra.put("screenWidth", DeviceInfo.getScreenWidth(context));
            extra.put("screenHeight", DeviceInfo.getScreenHeight(context));
            extra.put("density", DeviceInfo.getDensity(context));
            extra.put("userAgent", DeviceInfo.getUserAgent(context));
            extra.put("vendor", DeviceInfo.getVendor());
            extra.put("model", android.os.Build.MODEL);
            extra.put("osVersion", Build.VERSION.RELEASE);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return extra;
    }

    /**
     * 启动后台上报任务.
     *
     * @param context the context
     */
    public final void reportDevice(Activity context) {
        // Each call starts its own thread, so repeated calls run AppInstallListUploader tasks in
        // parallel.
        new Thread(new AppInstallListUploader(this, context)).start();
    }

    /**
     * Init ad.
     *
     * @param context the context
     * @param callback the callback
     */
    public void initAd(Activity context, Callback callback) {
        // Init runs off the calling thread, but the Toast below is made on the calling thread,
        // which needs a Looper, as the main thread has.
        new Thread(new SdkInitTask(this, context, callback)).start();

        if (AdManager2.useTestEnv) {
            Toast.makeText(context, "测试环境，请联系开发者！！！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Submit init.
     *
     * @param activity   the activity
     * @param callback   the callback
     * @param installIds the install ids
     */
    public final void submitInit(Activity activity, final Callback callback, String installIds) {
        String url;
        // The test environment builds the endpoint from ServerConstants.serverHost over plain
        // http. Otherwise the URL comes from AdConfigKeys.decodeValue3().
        if (AdManager2.useTestEnv) {
            url = "http://" + ServerConstants.serverHost + "/api/ads/appinit";//测试服
        } else {
            url = AdConfigKeys.decodeValue3();
        }

        // params is only signed. The request body is built in sb below and carries the signature,
        // never params itself.
        StringBuilder params = new StringBuilder();

        //这是你们的媒体id
        String appIds = AdManager2.getInstance(activity).getPrefString(AdConfigKeys.appIdKey);
        //这是你们自己的用户id
        String userid = AdManager2.getInstance(activity).getPrefString(AdConfigKeys.userIdKey);
        //你们的媒体id
        params.append("appids=" + appIds);
        //这是你们自己的用户id
        params.append("&cuid=" + userid);
        String devicename = DeviceInfo.getDeviceName();
        //机型
        if (!TextUtils.isEmpty(devicename)) {
            params.append("&deviceName=" + devicename);
        }
        // On the first call the device IMEI is read and saved. Later calls reuse the saved value
        // even if the device value changes. An empty result is also saved, so the lookup is tried
        // again on the next call.
        String imeistr = AdManager2.getInstance(activity).getPrefString(AdConfigKeys.appImeiKey);
        if (TextUtils.isEmpty(imeistr)) {
            imeistr = DeviceInfo.getImei(activity);
            AdManager2.getInstance(activity).setStringPref(AdConfigKeys.appImeiKey, imeistr);
        }
        if (!TextUtils.isEmpty(imeistr)) {
            params.append("&imei=" + imeistr);
        }
        // Same caching as the IMEI, but vimei is appended even when empty, giving "&vimei=".
        String vimeistr = AdManager2.getInstance(activity).getPrefString(AdConfigKeys.appVimeiKey);
        if (TextUtils.isEmpty(vimeistr)) {
            vimeistr = DeviceInfo.getVimei(activity);
            AdManager2.getInstance(activity).setStringPref(AdConfigKeys.appVimeiKey, vimeistr);
        }
        //虚拟imei
        params.append("&vimei=" + vimeistr);
        // cimei is only read from preferences and is never computed here.
        String cimeistr = AdManager2.getInstance(activity).getPrefString(AdConfigKeys.appCimeiKey);
        if (!TextUtils.isEmpty(cimeistr)) {
            params.append("&cimei=" + cimeistr);
        }
        // Both list parameters are always sent with empty values.
        params.append("&installedlist=");
        params.append("&installedAppNamelist=");
        //是否有sim卡
        params.append("&havesim=" + DeviceInfo.hasSim(activity));
        // 亮度
        params.append("&bright=" + DeviceInfo.getBrightness(activity));
        //ip
        String ipstr = DeviceInfo.getIpAddress(activity);
        if (!TextUtils.isEmpty(ipstr)) {
            params.append("&ip=" + ipstr);
        }
        if (!TextUtils.isEmpty(installIds)) {
            params.append("&sip=" + installIds);
        }
        String mac;
        // API 23 and above use getMacAddress; older systems use getMacAddressLegacy.
        if (Build.VERSION.SDK_INT >= 23) {
            mac = DeviceInfo.getMacAddress(activity);
        } else {
            mac = DeviceInfo.getMacAddressLegacy(activity);
        }
        if (!TextUtils.isEmpty(mac)) {
            params.append("&mac=" + mac);
        }

        String wifi = DeviceInfo.getWifiSsid(activity);
        if (!TextUtils.isEmpty(wifi)) {
            params.append("&wifi=" + wifi);
        }
        String wifiMac = DeviceInfo.getWifiMac(activity);
        if (!TextUtils.isEmpty(wifiMac)) {
            params.append("&wifiMac=" + wifiMac);
        }
        // The root check is sent as 1 or 0.
        params.append("&isroot=" + (DeviceInfo.isRooted() ? 1 : 0));
        params.append("&time=" + System.currentTimeMillis());
        params.append("&connectionType=" + DeviceInfo.getConnectionType(activity));
        params.append("&operatorType=" + DeviceInfo.getOperatorType(activity));
        params.append("&cuid=" + userid);
        params.append("&screenWidth=" + DeviceInfo.getScreenWidth(activity));
        params.append("&screenHeight=" + DeviceInfo.getScreenHeight(activity));
        params.append("&density=" + DeviceInfo.getDensity(activity));
        params.append("&userAgent=" + DeviceInfo.getUserAgent(activity));
        // Repeats several fields already in params, such as connection type, screen size and user
        // agent, as one JSON string.
        JSONObject extra = buildDeviceInfo(activity);
        params.append("&extra=" + extra.toString());
        Logger.debug("extra", extra.toString());
        // cpackage 和 csha 是包名和证书信息
        params.append("&cpackage=" + activity.getPackageName());
        params.append("&csha=" + AppUtil.getAppSha1(activity));
        Logger.debug("device", params.toString());

        StringBuilder sb = new StringBuilder();
        // Uses the one-argument URLEncoder.encode, which encodes with the platform default
        // charset.
        sb.append("sign=" + URLEncoder.encode(SignUtil.sign(params.toString())));
        sb.append("&version=" + AdManager2.sdkVersion);
        // Android 6.0 以下不上报imei信息以及切换的信息
        String imei_extra = "";
        // On API 23 and above, this call's IMEIs are compared with those saved by the previous
        // call.
        if (Build.VERSION.SDK_INT >= 23) {
            String imei1 = DeviceInfo.getImeiSlot(activity, 0);
            String imei2 = DeviceInfo.getImeiSlot(activity, 1);
            String imei3 = DeviceInfo.getImei(activity);
            JSONArray curr = new JSONArray();
            // currentImei lists slot 0, then the default IMEI, then slot 1. The saved keys i1, i2
            // and i3 hold slot 0, slot 1 and the default.
            curr.put(imei1);
            curr.put(imei3);
            curr.put(imei2);

            String lastImei1 = SpUtil.getString(activity, AdConfigKeys.configPrefsName, "i1", "");
            String lastImei2 = SpUtil.getString(activity, AdConfigKeys.configPrefsName, "i2", "");
            String lastImei3 = SpUtil.getString(activity, AdConfigKeys.configPrefsName, "i3", "");
            JSONArray history = new JSONArray();
            // Empty saved values are left out, so positions shift. With i1="A", i2="" and i3="C",
            // lastImei is ["A","C"]; on the first run it is [].
            if (!TextUtils.isEmpty(lastImei1)) {
                history.put(lastImei1);
            }
            if (!TextUtils.isEmpty(lastImei2)) {
                history.put(lastImei2);
            }
            if (!TextUtils.isEmpty(lastImei3)) {
                history.put(lastImei3);
            }
            JSONObject imeis = new JSONObject();
            try {
                imeis.put("currentImei", curr);
                imeis.put("lastImei", history);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Saved only after the history is built, so the next call compares against this call's
            // values.
            SpUtil.putString(activity, AdConfigKeys.configPrefsName, "i1", imei1);
            SpUtil.putString(activity, AdConfigKeys.configPrefsName, "i2", imei2);
            SpUtil.putString(activity, AdConfigKeys.configPrefsName, "i3", imei3);

            // The IMEI JSON is signed and URL-encoded before it is sent as imei_extra.
            imei_extra = URLEncoder.encode(SignUtil.sign(imeis.toString()));
            sb.append("&packageName=" + DeviceInfo.getAppPackage(activity));
            sb.append("&imei_extra=" + imei_extra);
        } else {
            sb.append("&packageName=" + DeviceInfo.getAppPackage(activity));
        }
        sb.append("&apiLevel=" + Build.VERSION.SDK_INT);

        // The reply goes to a ConfigParseCallback that holds this reporter, the activity and the
        // caller's callback.
        HttpUtil.post(url, sb.toString(), new ConfigParseCallback(this, activity, callback));

    }

    /**
     * 提交imei
     */
    public final void submitImeiChange(Context activity, String dbImei, String currentImei) {
        // Returns without a request only when both IMEIs are empty. If just one is empty, the
        // request is still posted.
        if (TextUtils.isEmpty(dbImei) && TextUtils.isEmpty(currentImei)) {
            return;
        }
        String userId = getPrefString(activity, AdConfigKeys.userIdKey);
        String appId = getPrefString(activity, AdConfigKeys.appIdKey);
        String url;
        if (AdManager2.useTestEnv) {
            url = "http://" + ServerConstants.serverHost + "/api/ads/mdic";//测试服
        } else {
            // In production the endpoint comes from AdConfigKeys.decodeValue7().
            url = AdConfigKeys.decodeValue7();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("imei=" + currentImei);
        sb.append("&last_imei=" + dbImei);
        sb.append("&cuid=" + userId);
        sb.append("&cid=" + appId);
        sb = new StringBuilder("&sign=" + URLEncoder.encode(SignUtil.sign(sb.toString())));
        // The reply is passed to a NoopResultCallback built with this reporter.
        HttpUtil.post(url, sb.toString(), new NoopResultCallback(this));
    }

    /**
     * 把imei写入文件
     */
    public final void writeImeiFile(String imei) {
        imei.replaceAll("\n", "");
        // Points to the mdtecimei folder at the root of public external storage. FileWriter does
        // not create the folder, so if it is missing the exception is caught and printed.
        String path = Environment.getExternalStoragePublicDirectory("") + "/mdtecimei/";
        try {
            // 打开一个写文件器，构造函数中的第二个参数false表示覆盖写文件
            FileWriter writer = new FileWriter(path + "mdtecfzb.txt", false);
            BufferedWriter bufferedWriter = new BufferedWriter(writer);
            bufferedWriter.write(imei);
            bufferedWriter.close();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Builds and sends the SDK's signed HTTP requests: app initialisation with a device-description
 * payload, IMEI change reports, and paged fetches of the task and sign-in lists. It also turns
 * task JSON into TaskModel objects and hands ad lists back on the UI thread. Every request follows
 * the same path: a query-style string is assembled, signed with SignUtil.sign, URL-encoded, and
 * passed to NetUtils along with a callback object that keeps a reference back to this manager.
 * Stored values come from the adConfigKey preferences file, read directly, through SpUtil or
 * through AsoManager's preferences. AsoManager.testMode switches every endpoint to fixed test
 * URLs.
 */
package app.ad.task;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.drabevia.sdk.mdsdk.common.AdData;

import app.util.Logger;
import download.AppUtils;
import app.util.DeviceInfo;
import app.util.SignUtil;
import app.util.SpUtil;
import download.NetUtils;
import app.ad.task.model.TaskGuide;
import app.ad.task.model.TaskModel;
import ads.cpa.presenter.SgCpaPresenter;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告配置，任务列表数据加载manager管理器
 */
public class AdManager2 implements TaskHost {
    public boolean enabled;
    /**
     * Returned by getCpaPresenter; this class never assigns it, so it stays null until something
     * outside sets it.
     */
    public SgCpaPresenter cpaPresenter;

    /**
     * Wraps the listener in an AdLoadCallback that also keeps this manager, the activity and the
     * location, then runs the same fetch as loadAdPage. The location is passed as the list type,
     * so 1 selects the task list and any other value selects the sign-in list.
     */
    public final void requestAdList(final Activity activity,
                                    final AdLoadCallback2 listener,
                                    int location, int nowPage, int pageSize) {
        ResultCallback callback = new AdLoadCallback(this, listener, activity, location);
        fetchAdList(activity, callback, location, nowPage, pageSize);
    }

    /**
     * Runs InitRunnable on a new background thread, so this returns before initialisation
     * finishes. The test-mode toast is shown at once on the caller's thread, which must be able to
     * show toasts.
     */
    public void requestInit(final Activity activity, final TaskCallback callback) {
        Thread thread = new Thread(new InitRunnable(this, activity, callback));
        thread.start();
        if (AsoManager.testMode) {
            Toast.makeText(activity, "测试环境，请联系开发者！！！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns early only when both values are empty. With just one empty the request still goes
     * out, and a null value is written into the content as the text "null" by string
     * concatenation.
     */
    public final void reportImei(Context context, String lastImei, String imei) {
        if (TextUtils.isEmpty(lastImei) && TextUtils.isEmpty(imei)) {
            return;

        }


        String cuid = getSharedString(context, AppConfigKeys.userIdKey);
        String cid = getSharedString(context, AppConfigKeys.appIdKey);
        String url = AsoManager.testMode ? "http://testad.example/api/ads/mdic" : AppConfigKeys.getMdicUrl();
        String content = "imei=" + imei + "&last_imei=" + lastImei + "&cuid=" + cuid + "&cid=" + cid;
        // Only the signature is posted: the plain content goes into SignUtil.sign, and the body is
        // just "&sign=" plus the encoded result, leading ampersand included. The response goes to
        // a NullResultCallback.
        String sign = "&sign=" + URLEncoder.encode(SignUtil.sign(content));
        NetUtils.post(url, sign, new NullResultCallback(this));
    }

    /**
     * Overwrites (append is false) mdtecfzb.txt in the mdtecimei folder under the external public
     * storage root. The folder is not created here, so if it is absent or not writable the
     * FileWriter throws and the exception is only printed.
     */
    public final void saveImeiToFile(String fileData) {
// 设置文件路径
        String basePath = Environment.getExternalStoragePublicDirectory("") + "/mdtecimei/";

        try {
            FileWriter fileWriter = new FileWriter(basePath + "mdtecfzb.txt", false);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(fileData);
            bufferedWriter.close();
            fileWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Goes through the application context, so any Context works; a missing key yields an empty
     * string, never null.
     */
    public String getSharedString(Context context, String name) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(AppConfigKeys.adConfigKey, Context.MODE_PRIVATE);
        return sharedPreferences.getString(name, "");
    }

    /**
     * Builds the app-init request from a query-style device description signed as a whole; on API
     * 23 and up it adds a second signed blob comparing current and previously seen IMEI values.
     * The reply is handled by AppConfigParser, which gets the activity and the caller's callback.
     */
    public final void requestAppInit(Activity activity, TaskCallback callback, String sip) {
        String url = AsoManager.testMode ? "http://testad.example/api/ads/appinit" : AppConfigKeys.getAppInitUrl();
        StringBuilder params = new StringBuilder();
        String appId = AsoManager.getInstance(activity).getPref(AppConfigKeys.appIdKey);
        String cuid = AsoManager.getInstance(activity).getPref(AppConfigKeys.userIdKey);

        // Values go in unencoded. The string is never posted as is; it is only passed to
        // SignUtil.sign at the end, so its exact layout, key order included, is what gets signed.
        params.append("appids=" + appId);
        String deviceName = DeviceInfo.getDeviceName();
        if (!TextUtils.isEmpty(deviceName)) {
            params.append("&deviceName=" + deviceName);
        }

        // The IMEI is cached in preferences on first use and reused afterwards; an empty read is
        // saved too, so the device lookup repeats on the next call.
        String imei = AsoManager.getInstance(activity).getPref(AppConfigKeys.appImeiKey);
        if (TextUtils.isEmpty(imei)) {
            imei = DeviceInfo.getImei(activity);
            AsoManager.getInstance(activity).savePref(AppConfigKeys.appImeiKey, imei);
        }

        if (!TextUtils.isEmpty(imei)) {
            params.append("&imei=" + imei);
        }

        // Cached the same way as the IMEI, but vimei is appended even when empty, so the key
        // always appears in the content.
        String vimei = AsoManager.getInstance(activity).getPref(AppConfigKeys.appVimeiKey);
        if (TextUtils.isEmpty(vimei)) {
            vimei = DeviceInfo.getVimei(activity);
            AsoManager.getInstance(activity).savePref(AppConfigKeys.appVimeiKey, vimei);
        }

        params.append("&vimei=" + vimei);
        // cimei is only read from preferences, never fetched or saved here, so it is sent only
        // after other code has stored it.
        String cimei = AsoManager.getInstance(activity).getPref(AppConfigKeys.appCimeiKey);
        Log.e("sdk", "cimei:" + cimei);
        if (!TextUtils.isEmpty(cimei)) {
            params.append("&cimei=" + cimei);
        }

        // These two keys are always sent with empty values.
        params.append("&installedlist=");
        params.append("&installedAppNamelist=");
        params.append("&havesim=" + DeviceInfo.hasSim(activity));
        params.append("&bright=" + DeviceInfo.getBrightness(activity));
        String ipAddress = DeviceInfo.getIpAddress(activity);
        if (!TextUtils.isEmpty(ipAddress)) {
            params.append("&ip=" + ipAddress);
        }

        if (!TextUtils.isEmpty(sip)) {
            params.append("&sip=" + sip);
        }

        String macAddress;
        // From API 23 (M) onward a different DeviceInfo method supplies the MAC address.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            macAddress = DeviceInfo.getMacAddress(activity);
        } else {
            macAddress = DeviceInfo.getMacAddressLegacy(activity);
        }

        if (!TextUtils.isEmpty(macAddress)) {
            params.append("&mac=" + macAddress);
        }

        String wifiSsid = DeviceInfo.getWifiSsid(activity);
        if (!TextUtils.isEmpty(wifiSsid)) {
            params.append("&wifi=" + wifiSsid);
        }

        String wifiMac = DeviceInfo.getWifiMac(activity);
        if (!TextUtils.isEmpty(wifiMac)) {
            params.append("&wifiMac=" + wifiMac);
        }

        params.append("&isroot=" + (DeviceInfo.isRooted() ? 1 : 0));
        // The timestamp makes the content, and therefore the signature, differ on every call.
        params.append("&time=" + System.currentTimeMillis());
        params.append("&connectionType=" + DeviceInfo.getConnectionType(activity));
        params.append("&operatorType=" + DeviceInfo.getOperatorType(activity));
        params.append("&cuid=" + cuid);
        params.append("&screenWidth=" + DeviceInfo.getScreenWidth(activity));
        params.append("&screenHeight=" + DeviceInfo.getScreenHeight(activity));
        params.append("&density=" + DeviceInfo.getDensity(activity));
        params.append("&userAgent=" + DeviceInfo.getUserAgent(activity));
        // Several values already in the query string are repeated here, plus vendor, model and OS
        // release. A JSONException only drops the keys after the failing one; the request still
        // goes out.
        JSONObject extra = new JSONObject();

        try {
            extra.put("bright", DeviceInfo.getBrightness(activity) + "");
            extra.put("connectionType", DeviceInfo.getConnectionType(activity));
            extra.put("operatorType", DeviceInfo.getOperatorType(activity));
            extra.put("screenWidth", DeviceInfo.getScreenWidth(activity));
            extra.put("screenHeight", DeviceInfo.getScreenHeight(activity));
            extra.put("density", DeviceInfo.getDensity(activity));
            extra.put("userAgent", DeviceInfo.getUserAgent(activity));
            extra.put("vendor", DeviceInfo.getVendor());
            extra.put("model", Build.MODEL);
            extra.put("osVersion", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.append("&extra=" + extra.toString());
        params.append("&cpackage=" + activity.getPackageName());
        params.append("&csha=" + AppUtils.getAppSha1(activity));
        String content = params.toString();
        Logger.info("device", content);
        String sign = SignUtil.sign(content);
        String body;
        // currentArray holds slot 0, the default IMEI, then slot 1, in that order. lastArray holds
        // the non-empty values the previous call saved under i1, i2, i3, that is slot 0, slot 1,
        // default. A first run gives an empty lastArray. A second run with unchanged IDs gives the
        // same values as currentArray, but in that other order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String ids1 = DeviceInfo.getImeiSlot(activity, 0);
            String ids2 = DeviceInfo.getImeiSlot(activity, 1);
            String ids3 = DeviceInfo.getImei(activity);
            JSONArray currentArray = new JSONArray();
            currentArray.put(ids1);
            currentArray.put(ids3);
            currentArray.put(ids2);
            String last1 = SpUtil.getString(activity, AppConfigKeys.adConfigKey, "i1", "");
            String last2 = SpUtil.getString(activity, AppConfigKeys.adConfigKey, "i2", "");
            String last3 = SpUtil.getString(activity, AppConfigKeys.adConfigKey, "i3", "");
            JSONArray lastArray = new JSONArray();
            if (!TextUtils.isEmpty(last1)) {
                lastArray.put(last1);
            }

            if (!TextUtils.isEmpty(last2)) {
                lastArray.put(last2);
            }

            if (!TextUtils.isEmpty(last3)) {
                lastArray.put(last3);
            }

            JSONObject imeiInfo = new JSONObject();

            try {
                imeiInfo.put("currentImei", currentArray);
                imeiInfo.put("lastImei", lastArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The current IDs are saved only after imeiInfo is built, so lastArray always reflects
            // the previous call; swapping these steps would make both arrays show the current
            // values.
            SpUtil.putString(activity, AppConfigKeys.adConfigKey, "i1", ids1);
            SpUtil.putString(activity, AppConfigKeys.adConfigKey, "i2", ids2);
            SpUtil.putString(activity, AppConfigKeys.adConfigKey, "i3", ids3);
            // The body carries the signed device content, the SDK version, the package name and
            // the separately signed imei_extra, each signature URL-encoded; the plain device
            // string itself is not included.
            body = "sign=" + URLEncoder.encode(sign) + "&version=" + AsoManager.sdkVersion + "&packageName="
                    + DeviceInfo.getAppPackage(activity) + "&imei_extra=" + URLEncoder.encode(SignUtil.sign(imeiInfo.toString()));
        } else {
            // Below API 23 no IMEI comparison is sent, and the saved i1 to i3 values are left
            // untouched.
            body = "sign=" + URLEncoder.encode(sign) + "&version=" + AsoManager.sdkVersion + "&packageName=" + DeviceInfo.getAppPackage(activity);
        }

        // apiLevel sits outside both signatures.
        body = body + "&apiLevel=" + Build.VERSION.SDK_INT;
        NetUtils.post(url, body, new AppConfigParser(this, activity, callback));
    }

    /**
     * Starts InstalledAppsReporter on a new thread and returns at once.
     */
    public final void reportInstalledApps(Activity activity) {
        Thread thread = new Thread(new InstalledAppsReporter(this, activity));
        thread.start();
    }

    public SgCpaPresenter getCpaPresenter() {
        return this.cpaPresenter;
    }

    /**
     * Hands the list to AdDeliverRunnable on the UI thread; with a null activity the list is
     * dropped and the callback never hears back.
     */
    public final void deliverAdList(final Activity activity, final AdLoadCallback2 callback, List<AdData> adList) {
        if (activity != null) {
            AdDeliverRunnable adDeliverRunnable = new AdDeliverRunnable(this, activity, adList, callback);
            activity.runOnUiThread(adDeliverRunnable);
        }
    }

    /**
     * Missing keys become empty strings or 0 through the opt getters, so they do not throw. The
     * app id and IMEI come from local state rather than the JSON, and every task starts at
     * "step1".
     */
    public TaskModel parseTask(Activity activity, JSONObject jsonObject) {
        TaskModel taskModel = new TaskModel();
        taskModel.setAppId(AsoManager.getInstance(activity).getPref(AppConfigKeys.appIdKey));
        taskModel.setImei(DeviceInfo.getImei(activity));
        taskModel.setSource(jsonObject.optString("source"));
        taskModel.setStep("step1");
        taskModel.setAdId(jsonObject.optString("adId"));
        taskModel.setTaskId(jsonObject.optString("taskId"));
        taskModel.setPrice(jsonObject.optString("price"));
        taskModel.setUrl(jsonObject.optString("url"));
        taskModel.setMoney(jsonObject.optString("money"));
        taskModel.setStatus(jsonObject.optInt("status"));
        taskModel.setDesc(jsonObject.optString("desc"));
        taskModel.setGold(jsonObject.optString("gold"));
        taskModel.setSec(jsonObject.optString("sec"));

        // An absent guide object makes optJSONObject return null, and parseGuide then throws a
        // NullPointerException. The catch stops at the first failure, so later guides stay unset
        // while the model is still returned. For example, a missing taskGuideS2 leaves S1 set and
        // S2 and S3 unset.
        try {
            taskModel.setGuideS1(this.parseGuide(jsonObject.optJSONObject("taskGuideS1")));
            taskModel.setGuideS2(this.parseGuide(jsonObject.optJSONObject("taskGuideS2")));
            taskModel.setGuideS3(this.parseGuide(jsonObject.optJSONObject("taskGuideS3")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return taskModel;
    }

    /**
     * Requires a non-null object; numbers default to 0 and strings to empty when absent.
     */
    public final TaskGuide parseGuide(JSONObject jsonObject) {
        TaskGuide taskGuide = new TaskGuide();
        taskGuide.setDuration(jsonObject.optInt("duration"));
        taskGuide.setGold(jsonObject.optInt("gold"));
        taskGuide.setId(jsonObject.optString("id"));
        taskGuide.setTaskId(jsonObject.optString("taskId"));
        taskGuide.setTaskGuide(jsonObject.optString("taskGuide"));
        return taskGuide;
    }


    /**
     * Same fetch as requestAdList, but AdListResponseHandler also keeps the list type, page number
     * and page size.
     */
    public void loadAdPage(Activity activity, AdLoadCallback2 callback, int listType, int pageNo, int pageSize) {
        ResultCallback adCallback = new AdListResponseHandler(this, callback, activity, listType, pageNo, pageSize);
        fetchAdList(activity, adCallback, listType, pageNo, pageSize);
    }

    /**
     * Requires a token saved under "token" in the adConfigKey preferences. Without it, onException
     * is called and no request is made. The token is appended directly to the base URL, which the
     * test URLs show ending in "token=".
     */
    public final void fetchAdList(Context context, ResultCallback callback, int listType, int pageNo, int pageSize) {
        String token = SpUtil.getString(context, AppConfigKeys.adConfigKey, "token", "");
        if (TextUtils.isEmpty(token)) {
            Logger.warn("MdAd", "token is unavailable");
            callback.onException(new Exception("token is unavailable"));
        } else {
            String url;
            // 1 为任务列表，其他为签到列表
            if (listType == 1) {
                url = AsoManager.testMode ? "http://testad.example/api/ads/applist?token=" : AppConfigKeys.getAppListUrl();
            } else {
                url = AsoManager.testMode ? "http://testad.example/api/ads/getsignlist?token=" : AppConfigKeys.getSignListUrl();
            }

            url = url + token;
            JSONObject extra = new JSONObject();

            try {
                extra.put("bright", DeviceInfo.getBrightness(context) + "");
                extra.put("connectionType", DeviceInfo.getConnectionType(context));
                // These calls cast the context to Activity, so a non-Activity context throws a
                // ClassCastException that the JSONException catch does not handle.
                extra.put("operatorType", DeviceInfo.getOperatorType((Activity) context));
                extra.put("screenWidth", DeviceInfo.getScreenWidth((Activity) context));
                extra.put("screenHeight", DeviceInfo.getScreenHeight((Activity) context));
                extra.put("density", DeviceInfo.getDensity((Activity) context));
                extra.put("userAgent", DeviceInfo.getUserAgent(context));
                extra.put("vendor", DeviceInfo.getVendor());
                extra.put("model", Build.MODEL);
                extra.put("osVersion", Build.VERSION.RELEASE);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            StringBuilder contentBuilder = new StringBuilder();
            String pref = AsoManager.getInstance(context).getPref(AppConfigKeys.appIdKey);
            contentBuilder.append("cid=" + pref);
            contentBuilder.append("&pageSize=" + pageSize);
            contentBuilder.append("&pageNo=" + pageNo);
            // As in app init, the timestamp makes every signature unique. Page size and page
            // number travel only inside the signed content, never as plain URL parameters.
            contentBuilder.append("&time=" + System.currentTimeMillis());
            contentBuilder.append("&extra=" + extra.toString());
            contentBuilder.append("&appSdkversion=" + AsoManager.sdkVersion);
            String content = contentBuilder.toString();
            String sign = SignUtil.sign(content);
            // Sent with NetUtils.request, with the signature added as a second query parameter;
            // AdListCallback receives the reply along with the caller's callback.
            NetUtils.request(url + "&sign=" + URLEncoder.encode(sign), new AdListCallback(this, callback));
        }
    }
}

/*
 * Process-wide singleton that holds the SDK's shared state and sends its signed requests.
 * Construction registers AppInstallReceiver on the application context; release() unregisters it
 * and removes tracked system downloads. Settings live in a private SharedPreferences file:
 * initParams stores ids and starts a token request, and the record, apply, cancel and query
 * methods read the stored app id and token to build a signed URL. Each of those methods passes the
 * response to a small callback wrapper. handleAdClick branches on ad type, gates on usage-access
 * and storage permissions, then either starts a download from cached data or queries the server
 * first. currentFrom and currentPackage are static and are overwritten by each click.
 */
package app.ad.task;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.drabevia.sdk.mdsdk.JsWebActivity;
import com.drabevia.sdk.mdsdk.common.AdData;

import ads.cpa.presenter.PermissionChecker;
import ads.cpa.presenter.SgCpaPresenter;
import app.ad.task.cache.AdBeanCache;
import app.ad.task.model.TaskModel;
import app.util.DeviceInfo;
import app.util.SignUtil;
import app.util.SpUtil;
import download.AppUtils;
import download.NetUtils;
import download.ToastUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public final class AsoManager {

    public static String sdkVersion = "1.3.8.0";

    /**
     * The field is volatile so that the double-checked getInstance never hands another thread a
     * partly built object.
     */
    public static volatile AsoManager instance;
    public AdDownloadListener eventLogger;
    public Callback callback;
    public String token = "";
    public TipDialog permissionDialog;
    public AdManager2 adManager;
    /**
     * Stays false until setCollectDeviceInfo sets it. While it is false, queryAds calls initParams
     * with the stored values instead of sending a query.
     */
    public boolean collectDeviceInfo = false;
    /**
     * Download ids tracked by the manager; release() passes every positive key to
     * DownloadManager.remove.
     */
    public final Map<Long, String> downloadIds;
    public final Map<Long, String> pendingDownloads;
    public AppInstallReceiver installReceiver;
    /**
     * Ads keyed by ad id. handleAdClick with action 1 reads the entry for the clicked ad's id and
     * builds the task from it.
     */
    public final Map<String, AdData> adCache = new HashMap<String, AdData>();
    public final Map<String, AdData> adsByPackage;
    public final Map<Long, Map<String, String>> downloadExtras;
    public DownloadListener2 downloadListener;
    /**
     * Maps package name to app id. AppInstallReceiver looks up each newly added package here to
     * decide whether to report it.
     */
    public final Map<String, String> extraParams = new HashMap<String, String>();
    public MessageCallback currentTask = null;
    public Context appContext;
    /**
     * Static, so every instance and the receiver share the source of the most recent click. The
     * constructor resets it to an empty string.
     */
    public static String currentFrom;
    public static boolean debugFlag;
    /**
     * When true, every request builder uses the test host instead of the production host.
     */
    public static boolean testMode;
    public static String currentPackage;

    /**
     * Keeps the application context rather than the caller's, so the long-lived singleton does not
     * hold an Activity. Registering the receiver here makes install tracking live from the first
     * getInstance call.
     */
    public AsoManager(Context context) {
        this.appContext = context.getApplicationContext();
        this.eventLogger = new AdDownloader(context);
        this.adManager = new AdManager2();
        this.downloadIds = new HashMap<Long, String>();
        this.pendingDownloads = new HashMap<Long, String>();
        this.adsByPackage = new HashMap<String, AdData>();
        this.downloadExtras = new HashMap<Long, Map<String, String>>();
        ToastUtils.init(this.appContext);
        currentFrom = "";
        currentPackage = "";
        registerInstallReceiver();
    }

    /**
     * Static setters return the value they store, so a caller can assign the value and use it in
     * one expression.
     */
    public static String setToken(AsoManager manager, String token) {
        manager.token = token;
        return token;
    }

    public static AdDownloadListener eventLoggerOf(AsoManager manager) {
        return manager.eventLogger;
    }

    public static boolean setCollectDeviceInfo(AsoManager manager, boolean collectDeviceInfo) {
        manager.collectDeviceInfo = collectDeviceInfo;
        return collectDeviceInfo;
    }

    public static Map<String, AdData> adCacheOf(AsoManager manager) {
        return manager.adCache;
    }

    public Map<Long, String> getPendingDownloads() {
        return pendingDownloads;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    /**
     * The null check makes repeated calls register only once; release() clears the field so a
     * later call can register again. The "package" data scheme is needed because package
     * broadcasts carry a package: URI, and the filter would not match them without it.
     */
    public final void registerInstallReceiver() {
        if (installReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
            intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
            intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
            intentFilter.addDataScheme("package");
            installReceiver = new AppInstallReceiver();
            appContext.registerReceiver(installReceiver, intentFilter);
        }
    }

    public DownloadListener2 getDownloadListener() {
        return downloadListener;
    }

    public Map<Long, Map<String, String>> getDownloadExtras() {
        return downloadExtras;
    }

    public Callback getCallback() {
        return callback;
    }

    public MessageCallback getCurrentTask() {
        return currentTask;
    }

    public boolean isCollectDeviceInfo() {
        return collectDeviceInfo;
    }

    /**
     * Removes only the downloads still listed in downloadIds. The maps are not cleared and the
     * singleton instance is kept.
     */
    public void release() {
        if (installReceiver != null) {
            appContext.unregisterReceiver(installReceiver);
            installReceiver = null;
        }
        Map<Long, String> downloadIds = getDownloadIds();
        DownloadManager downloadManager = (DownloadManager) appContext
                .getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadIds != null && downloadIds.size() > 0) {
            Iterator<Entry<Long, String>> iterator = downloadIds.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Long downloadId = iterator.next().getKey();
                // Ids of 0 or below are skipped, and nothing is removed if the system returns no
                // DownloadManager.
                if (downloadManager != null && downloadId > 0L) {
                    downloadManager.remove(downloadId);
                }
            }
        }
    }

    public Map<Long, String> getDownloadIds() {
        return downloadIds;
    }

    /**
     * Signs the text "applinkid=<id>&package=<package>&cid=<stored app id>", and the URL carries
     * only that signature and the token, not the plain fields. The token is read from preferences
     * through SpUtil, not from the token field. CodeResponseCallback receives the response and
     * passes it on to the caller's callback.
     */
    public void addRecord(Context activity, TaskCallback callback,
                          AdData adData) {
        StringBuilder headerBuilder = new StringBuilder();
        headerBuilder.append(testMode ? "http://testad.adsdk.example/api/aso/addrecord"
                : "https://ad.adsdk.example/api/aso/addrecord");
        String sign = "applinkid=" + adData.getId() + "&package="
                + adData.getPackage_name() + "&cid="
                + getPref(AppConfigKeys.appIdKey);
        headerBuilder.append("?sign=")
                .append(URLEncoder.encode(SignUtil.sign(sign))).append("&token=")
                .append(SpUtil.getString(activity, AppConfigKeys.adConfigKey, "token", ""));
        NetUtils.request(headerBuilder.toString(), new CodeResponseCallback(this, callback));
    }

    /**
     * Builds the URL the same way as addRecord but against the apply endpoint, and wraps the
     * result in ResultCodeCallback. MarketDetailClickListener2 calls this when the market app is
     * installed.
     */
    public void applyAd(Context context, TaskCallback callback,
                        AdData adData) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(testMode ? "http://testad.adsdk.example/api/aso/applya" : "https://ad.adsdk.example/api/aso/applya");
        String queryString = "applinkid=" + adData.getId() + "&package=" + adData.getPackage_name() + "&cid=" + getPref(AppConfigKeys.appIdKey);
        urlBuilder.append("?sign=")
                .append(URLEncoder.encode(SignUtil.sign(queryString))).append("&token=")
                .append(SpUtil.getString(context, AppConfigKeys.adConfigKey, "token", ""));
        NetUtils.request(urlBuilder.toString(), new ResultCodeCallback(this, callback));
    }

    public Map<String, AdData> getAdCache() {
        return adCache;
    }

    /**
     * A missing key returns an empty string, so a signed text built before initParams contains
     * "cid=" rather than "cid=null".
     */
    public String getPref(String paramKey) {
        return appContext.getApplicationContext().getSharedPreferences(AppConfigKeys.adConfigKey, Context.MODE_PRIVATE).getString(paramKey, "");
    }

    /**
     * commit() writes synchronously on the calling thread, so the value is on disk before this
     * method returns.
     */
    public void savePref(String key, String value) {
        SharedPreferences.Editor localSpEditor = appContext
                .getApplicationContext().getSharedPreferences(AppConfigKeys.adConfigKey, Context.MODE_PRIVATE)
                .edit();
        localSpEditor.putString(key, value);
        localSpEditor.commit();
    }

    /**
     * Double-checked locking: only the context from the very first call is used, and later
     * contexts are ignored.
     */
    public static AsoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AsoManager.class) {
                if (instance == null) {
                    instance = new AsoManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Same signed URL as applyAd, sent to the cancel endpoint with the result wrapped in
     * FailureWrapperCallback.
     */
    public void cancelApply(Context context, TaskCallback callback,
                            AdData adData) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(testMode ? "http://testad.adsdk.example/api/aso/cancela" : "https://ad.adsdk.example/api/aso/cancela");
        String queryString = "applinkid=" + adData.getId() + "&package=" + adData.getPackage_name() + "&cid=" + getPref(AppConfigKeys.appIdKey);
        urlBuilder.append("?sign=")
                .append(URLEncoder.encode(SignUtil.sign(queryString))).append("&token=")
                .append(SpUtil.getString(context, AppConfigKeys.adConfigKey, "token", ""));
        NetUtils.request(urlBuilder.toString(), new FailureWrapperCallback(this, callback));
    }

    /**
     * An empty argument leaves the stored value untouched, which lets queryAds call this with
     * values read back from preferences. The token request is started before any permission
     * prompt, and TokenCallback receives its result. On API 23 and above, READ_PHONE_STATE is
     * requested with request code 1 if it is not yet granted; the host activity gets the grant
     * result.
     */
    public void initParams(Activity host, String appId, String userId, String appKey, String cimei) {
        if (!TextUtils.isEmpty(appId)) {
            savePref(AppConfigKeys.appIdKey, appId);
        }
        if (!TextUtils.isEmpty(userId)) {
            savePref(AppConfigKeys.userIdKey, userId);
        }
        if (!TextUtils.isEmpty(appKey)) {
            savePref(AppConfigKeys.appKeyKey, appKey);
        }
        if (!TextUtils.isEmpty(cimei)) {
            savePref(AppConfigKeys.appCimeiKey, cimei);
        }
        adManager.requestInit(host, new TokenCallback(this));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(appContext,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(host,
                        new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            }
        }
    }

    public void recordEvent(String action) {
        eventLogger.cancel(action);
    }

    public void recordEventDetail(int action, String from, String packageName) {
        eventLogger.onStatus(action, from, packageName);
    }

    /**
     * A null listener makes this return without sending a request. Otherwise the literal 1 is
     * passed to requestAdList together with offset and limit.
     */
    public void showPage(Activity activity, AdLoadCallback2 listener, int offset, int limit) {
        if (listener == null) {
            return;
        }
        adManager.requestAdList(activity, listener, 1, offset, limit);
    }

    /**
     * Wraps the caller's TaskCallback in JsonResponseCallback so it can take the ResultCallback
     * path of queryAds.
     */
    public void loadAds(Activity activity, TaskCallback callback, String applinkId, String packageName, String from) {
        queryAds(activity, new JsonResponseCallback(this, callback), applinkId, packageName, from);
    }

    /**
     * Collects device metrics into JSON, then signs a text built from applinkid, the current time
     * in milliseconds, the JSON, from, package and the stored app id. When collectDeviceInfo is
     * false no request is made, and resultCallback is never called for this call.
     */
    public void queryAds(Activity activity, ResultCallback resultCallback, String applinkId, String packageName, String from) {
        JSONObject extraJson = null;
        // Not initialized yet: initialize with the stored parameters instead of querying.
        if (!collectDeviceInfo) {
            initParams(activity, getPref(AppConfigKeys.appIdKey),
                    getPref(AppConfigKeys.userIdKey),
                    getPref(AppConfigKeys.appKeyKey),
                    getPref(AppConfigKeys.appCimeiKey));
            return;
        }
        try {
            extraJson = new JSONObject();
            extraJson.put("bright", DeviceInfo.getBrightness(activity) + "");
            extraJson.put("connectionType",
                    DeviceInfo.getConnectionType(activity));
            extraJson.put("operatorType",
                    DeviceInfo.getOperatorType(activity));
            extraJson.put("screenWidth",
                    DeviceInfo.getScreenWidth(activity));
            extraJson.put("screenHeight",
                    DeviceInfo.getScreenHeight(activity));
            extraJson.put("density",
                    DeviceInfo.getDensity(activity));
            extraJson.put("userAgent",
                    DeviceInfo.getUserAgent(activity));
            extraJson.put("vendor", DeviceInfo.getVendor());
            extraJson.put("model", android.os.Build.MODEL);
            extraJson.put("osVersion", android.os.Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The time field changes the signed text on every call, even when all other arguments are
        // the same.
        String params = "applinkid=" + applinkId + "&time="
                + System.currentTimeMillis() + "&extra="
                + extraJson.toString() + "&from=" + from + "&package="
                + packageName + "&cid=" + getPref(AppConfigKeys.appIdKey);
        StringBuilder urlBuilder = new StringBuilder();
        if (testMode) {
            urlBuilder.append("http://testad.adsdk.example/api/ads/appismy?token=");
        } else {
            // The token is appended right after either base URL; the test base ends in "token=" so
            // the value lands in that parameter.
            urlBuilder.append(AppConfigKeys.getAppQueryUrl());
        }
        // This request uses the in-memory token field, while the record, apply and cancel requests
        // read the token from preferences.
        urlBuilder.append(token);
        urlBuilder.append("&sign=").append(URLEncoder.encode(SignUtil.sign(params)));
        NetUtils.request(urlBuilder.toString(), new JsonResponseHandler(this, resultCallback));
    }

    /**
     * Type "3" opens a web page with the ad's JS parameters. Type "4" goes to the CPA presenter
     * once usage access is granted. Every other type takes the download path: action 1 builds the
     * task from cached ad data, and any other action queries the server first through
     * TaskInfoCallback.
     */
    public void handleAdClick(Activity activity, final AdData ad, final int action) {
        if ("3".equals(ad.getType())) {
            getInstance(appContext).openWebPage(activity, ad.getJsParamsBean());
            return;
        } else if ("4".equals(ad.getType())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && AppUtils.isUsageAccessNeeded(activity)
                    && !AppUtils.hasUsageAccess(activity)) {
                // Without usage access, a type "4" click only triggers the permission request; the
                // click is not retried afterwards.
                new PermissionChecker(activity).requestPermission();
                return;
            } else {
                SgCpaPresenter presenter = adManager.getCpaPresenter();
                if (presenter != null) {
                    presenter.onTaskClicked(ad.getmUniqueKey());
                }
            }
            return;
        }

        try {
            // Throws when the system download provider is not installed.
            appContext.getPackageManager()
                    .getApplicationEnabledSetting("com.android.providers.downloads");
            String userLabel = getPref("app_name");
            String iconUrl = getPref("iconUrl");
            String message = "\u8bf7\u5f00\u542f" + userLabel
                    + "\u6709\u6743\u67e5\u770b\u4f7f\u7528\u60c5\u51b5\u6743\u9650";
            // The guide action receives the ad and action, so it can carry on the same click from
            // the dialog.
            UsageAccessGuide permissionGuideAction = new UsageAccessGuide(
                    this, activity, userLabel, ad, action);
            permissionDialog = new TipDialog(activity, null, message, permissionGuideAction);
            // The dialog is built on every click but shown only when usage access is needed and
            // missing. The same condition then ends the click, so the user clicks again once
            // access is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && AppUtils.isUsageAccessNeeded(activity) && !AppUtils
                    .hasUsageAccess(activity)) {
                permissionDialog.show(message, iconUrl);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && AppUtils.isUsageAccessNeeded(activity) && !AppUtils
                    .hasUsageAccess(activity)) {
                return;
            }

            // Storage permissions are requested one at a time, write first and then read. Each
            // request ends the click.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(appContext,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    return;
                } else if (ContextCompat.checkSelfPermission(appContext,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    return;
                }

            }

            final TaskInfo info = new TaskInfo();
            final String id = ad.getId();
            // These statics are set before the branch, so AppInstallReceiver reports the latest
            // click's source even if this click fails later.
            currentFrom = ad.getFrom();
            currentPackage = ad.getPackage_name();

            if (action == 1) {
                if (adCache != null) {
                    AdData data = adCache.get(id);
                    info.setPackageName(data.getPackage_name());
                    info.setId(data.getId());
                    int duration = data.getDuration();
                    // A duration below 1 falls back to the sign duration; for example, duration 0
                    // with sign duration 30 gives 30.
                    info.setDuration(duration < 1 ? data
                            .getSign_duration() : duration);
                    info.setFinished(true);
                    info.setLabel(data.getFrom());

                    if (!TextUtils.isEmpty(data.getSign_activities())) {
                        // The sign activities are a comma-separated list; "a.Main,b.Splash" gives
                        // two activity names.
                        String[] activitys = data.getSign_activities().split(",");
                        ArrayList<String> activityNames = new ArrayList<String>();
                        for (int i = 0; i < activitys.length; i++) {
                            activityNames.add(activitys[i]);
                        }
                        info.setActivities(activityNames);
                    }

                    info.setFrom(action);
                    // The name and description come from the clicked ad, while the package, id and
                    // timing come from the cached entry. An empty description falls back to the
                    // sign description.
                    String desc = ad.getDescription();
                    if (TextUtils.isEmpty(desc)) {
                        desc = ad.getSign_description();
                    }
                    info.setExtraInfo("当前体验的任务为：[" + ad.getName() + "]\n" + desc);
                    // The task is stored in AdBeanCache before the download starts, so it is
                    // already there when the download begins.
                    AdBeanCache.set(info);
                    eventLogger.download(activity, data);
                }


            } else {
                TaskInfoCallback taskCallback = new TaskInfoCallback(this, id, info, ad, activity);
                queryAds(activity, taskCallback, id, ad.getPackage_name(), ad.getFrom());
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new NoopRunnable(this));
        }
    }

    public void openWebPage(Activity activity, TaskModel jsParaBean) {
        Intent intent = new Intent(appContext, JsWebActivity.class);
        intent.putExtra("JS_PARAMS", jsParaBean);
        activity.startActivity(intent);
    }

    public String getDeviceInfo(Context host) {
        return DeviceInfo.getDeviceId(host);
    }

    /**
     * Runs the same gates as handleAdClick in the same order: usage-access dialog, then storage
     * permissions, then connectivity. Only when all of them pass is a TaskInfo stored in
     * AdBeanCache, for mPackage with label "market" and from 0. The confirm listener and package
     * go to PermissionCheckAction, which the dialog uses.
     */
    public void requestInstallPermission(Activity host,
                                         final TipDialog.OnConfirmListener callback, final String mPackage) {
        final String userLabel = getPref("app_name");
        String iconUrl = getPref("iconUrl");
        String message = "请开启" + userLabel + "有权查看使用情况权限";
        permissionDialog = new TipDialog(host, null,
                message, new PermissionCheckAction(this, host,
                userLabel, callback, mPackage));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppUtils.isUsageAccessNeeded(host) && !AppUtils.hasUsageAccess(host)) {
            permissionDialog.show(message, iconUrl);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppUtils.isUsageAccessNeeded(host) && !AppUtils.hasUsageAccess(host)) {
            return;
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(appContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(host,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return;
            } else if (ContextCompat.checkSelfPermission(appContext,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(host,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return;
            }
        }


        // With no network, a toast is shown and no task is stored.
        if (!NetUtils.isConnected(host)) {
            ToastUtils.show(host, "网络异常");
            return;
        }
        final TaskInfo info = new TaskInfo();
        info.setPackageName(mPackage);
        info.setLabel("market");
        info.setFrom(0);
        AdBeanCache.set(info);
    }

    /**
     * Stored in the callback field and returned by getCallback.
     */
    public static interface Callback {
        abstract void onAppActive();
    }

}

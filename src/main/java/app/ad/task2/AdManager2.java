/*
 * Runs an ad task SDK through one lazily created instance that holds the application context,
 * listens for package add, replace and remove broadcasts, starts the X5 web environment and keeps
 * maps linking packages, download ids, file paths and task records. Host code calls initUserData
 * to store identifiers in shared preferences and request permissions. It then calls beginTask to
 * fill the shared GlobalAppCache record for one task and pass that task's stored record to the
 * download helper. reportAppLink signs a query string and sends it by GET. releaseResources
 * unregisters the receiver and removes tracked downloads.
 */
package app.ad.task2;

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

import app.info.AppInfo2;
import app.ad.task2.util.AppUtil;
import app.ad.task2.util.DeviceInfo;
import app.ad.task2.util.HttpUtil;
import app.ad.task2.util.SignUtil;
import app.ad.task2.util.SpUtil;
import app.ad.task2.util.ToastUtil2;

import com.drabevia.sdk.mduisdk.AppInfo;
import com.drabevia.sdk.mduisdk.CpaWebActivity;
import com.drabevia.sdk.mduisdk.WechatTaskWebViewActivity;
import com.mdtmsdk.AbsTMSConfig;
import com.mdtmsdk.TMSDKContext;
import com.tencent.smtt.sdk.QbSdk;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdManager2 {
    /**
     * Chooses the test or production TMS config in openCpaPage, and the plain http host or
     * AdConfigKeys.appIsMyUrl() in reportAppLink.
     */
    public static boolean useTestEnv;
    /**
     * Static and shared by every caller; the constructor sets both to empty and beginTask
     * overwrites them with the task's priority and publisher.
     */
    public static String fromSource, targetPackage;

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a reference to a half-built object.
     */
    public volatile static AdManager2 instance;

    /**
     * openCpaPage initializes TMSDKContext only while this is false; in this class only
     * setTmsInited writes it.
     */
    private boolean tmsInited = false;

    /**
     * The context matters only on the first call; later calls return the existing instance and
     * ignore the argument.
     */
    public static AdManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (AdManager2.class) {
                if (instance == null) {
                    instance = new AdManager2(context);
                }
            }
        }
        return instance;
    }

    /**
     * Static accessors give other classes in the package access to private state; setTmsInited
     * returns the value it stored so it can be used inside an expression.
     */
    public static PermissionTipDialog getPermissionDialog(AdManager2 manager) {
        return manager.permissionDialog;
    }

    public static boolean setTmsInited(AdManager2 manager, boolean value) {
        manager.tmsInited = value;
        return value;
    }

    public static Map<String, AppInfo2> getTaskMap(AdManager2 manager) {
        return manager.tasks;
    }

    public static DownloadListener2 getInstallHelper(AdManager2 manager) {
        return manager.installHelper;
    }

    private PermissionTipDialog permissionDialog;

    private TaskListener taskListener;
    /**
     * Always the application context, so the long-lived singleton does not keep an Activity alive.
     */
    Context appContext;
    public static String sdkVersion = "2.3.2.6";
    public static boolean initDone;

    private AppInstallReceiver packageReceiver;
    private DownloadListener2 installHelper;
    private DeviceReporter deviceInfo;
    /**
     * Keyed by package name; TaskMonitor reads the "id" entry of the inner map as the app link id
     * for its reports.
     */
    private final Map<String, Map<String, String>> packageInfos;
    private final Map<String, Long> packageDownloadIds;
    private final Map<Long, Integer> downloadTaskIds;
    private final Map<Long, String> downloadPaths;
    private final Map<Long, Map<String, String>> downloadInfos;
    private final Map<String, AppInfo2> pendingTasks;
    /**
     * Keyed by task title; beginTask looks the task up here, so a task must be stored under its
     * title before it can start.
     */
    private final Map<String, AppInfo2> tasks;

    /**
     * ToastUtil2 is initialized before the receiver and the web environment, so anything triggered
     * by them can already show toasts.
     */
    public AdManager2(Context context) {
        this.appContext = context.getApplicationContext();
        this.installHelper = new ApkDownloader(appContext);
        this.deviceInfo = new DeviceReporter();
        this.packageInfos = new HashMap();
        this.packageDownloadIds = new HashMap();
        this.downloadTaskIds = new HashMap();
        this.downloadPaths = new HashMap();
        this.downloadInfos = new HashMap();
        this.pendingTasks = new HashMap();
        this.tasks = new HashMap();
        ToastUtil2.init(appContext);
        // Clears the static task fields whenever an instance is built, so the fields never hold
        // the previous task's values.
        fromSource = "";
        targetPackage = "";
        this.registerPackageReceiver();
        QbSdk.initX5Environment(context.getApplicationContext(), new X5InitListener(this));
    }

    public String getDeviceId(Context ctx) {
        return DeviceInfo.getDeviceId(ctx);
    }

    /**
     * Returns "" for a missing key, so callers test the result with TextUtils.isEmpty rather than
     * for null.
     */
    public String getPrefString(String key) {
        return appContext.getApplicationContext().getSharedPreferences(AdConfigKeys.configPrefsName, Context.MODE_PRIVATE).getString(key, "");
    }

    public Map<String, Long> getPackageDownloadIds() {
        return packageDownloadIds;
    }

    public void handleStatusChange(int taskId) {
        this.installHelper.onPendingCleared(taskId);
    }

    public void handleDownloadEvent(int downloadId, String appName, int taskId) {
        this.installHelper.onProgress(downloadId, appName, taskId);
    }

    /**
     * TMS is initialized with the activity's application context only while tmsInited is false;
     * CpaWebActivity is started in every case.
     */
    public void openCpaPage(Activity mActivity) {
        if (!tmsInited) {
            AbsTMSConfig mConfig;
            if (useTestEnv) {
                mConfig = new TestTmsConfig(this);
                TMSDKContext.init(mActivity.getApplicationContext(), mConfig);
            } else {
                mConfig = new ProdTmsConfig(this);
                TMSDKContext.init(mActivity.getApplicationContext(), mConfig);
            }
        }
        Intent t = new Intent(mActivity, CpaWebActivity.class);
        mActivity.startActivity(t);
    }

    /**
     * Builds a query-style string such as applinkid=<title>&time=<ms>&extra=<device
     * info>&from=<priority>&package=<publisher>&cid=<app id>. That string reaches the server only
     * through SignUtil.sign's output; the URL itself carries just the token and the signature.
     */
    public void reportAppLink(final Activity act, final Callback callback, AppInfo2 task) {
        String token = SpUtil.getString(appContext, AdConfigKeys.configPrefsName, "token", "");
        StringBuilder s = new StringBuilder();
        s.append("applinkid=");
        s.append(task.getTitle());
        s.append("&time=");
        s.append(System.currentTimeMillis());
        s.append("&extra=");
        s.append(deviceInfo.buildDeviceInfo(act).toString());
        s.append("&from=");
        s.append(task.getPriority());
        s.append("&package=");
        s.append(task.getPublisher());
        s.append("&cid=");
        s.append(getPrefString(AdConfigKeys.appIdKey));

        StringBuilder url = new StringBuilder();
        if (useTestEnv) {
            url.append("http://");
            url.append(ServerConstants.serverHost);
            url.append("/api/ads/appismy?token=");
        } else {
            url.append(AdConfigKeys.appIsMyUrl());
        }

        url.append(token);
        url.append("&sign=");
        // URL-encoding keeps reserved characters in the signature from breaking the query string.
        url.append(URLEncoder.encode(SignUtil.sign(s.toString())));

        // The caller's callback is wrapped together with this manager, so the response is handled
        // through WrappedResultCallback first.
        HttpUtil.get(url.toString(), new WrappedResultCallback(this, callback));
    }

    public void beginTask(final Activity ctx, final AppInfo2 task, final int signType, final PermissionTipDialog.SureListener listener) {
        try {
            String mAppName = getPrefString("app_name");
            String iconUrl = getPrefString("iconUrl");
            // A new dialog is built on every call and kept in permissionDialog, so
            // getPermissionDialog returns the one for the latest task; its callback carries the
            // task and signType so the task can be resumed from the dialog.
            permissionDialog = new PermissionTipDialog(ctx, null, "请开启" + mAppName + "有权查看使用情况权限",
                    new TaskDialogCallback(this, ctx, mAppName,
                            task, signType, listener));
            // On API 21 and above, when usage access is supported but not granted, the dialog is
            // shown; the repeated check below then returns, so nothing after it runs without that
            // access.
            if (Build.VERSION.SDK_INT >= 21 && AppUtil.isUsageAccessSupported(ctx)
                    && !AppUtil.hasUsageAccessPermission(ctx)) {
                permissionDialog.show(mAppName, iconUrl);
            }
            if (Build.VERSION.SDK_INT >= 21 && AppUtil.isUsageAccessSupported(ctx)
                    && !AppUtil.hasUsageAccessPermission(ctx)) {
                return;
            }

            if (!HttpUtil.isNetworkAvailable(ctx)) {
                ToastUtil2.show(ctx, "网络异常");
                return;
            }
            // This record becomes the shared GlobalAppCache entry that TaskMonitor reads and
            // updates on every tick.
            AppInfo mKeepLinkInfo = new AppInfo();
            String source = task.getTitle();

            fromSource = task.getPriority();
            targetPackage = task.getPublisher();
            int duration;
            // tasks is final and never null. The task must be stored under its title; otherwise storedTask
            // is null, and the catch shows the unsupported-device toast.
            if (tasks != null) {
                // Field values come from the stored copy in tasks, except the update flag,
                // priority, keywords and version text, which come from the task passed in.
                AppInfo2 storedTask = tasks.get(source);
                mKeepLinkInfo.setPackageName(storedTask.getPublisher());
                mKeepLinkInfo.setId(storedTask.getTitle());

                if (task.getIsUpdateInstalled() == 1) {
                    mKeepLinkInfo.setIs_update_installed(1);
                } else {
                    mKeepLinkInfo.setIs_update_installed(storedTask.getIsUpdateInstalled());
                }

                // signType 1 takes the download count as the required duration; any other value
                // takes the install count.
                if (signType == 1) {
                    duration = storedTask.getDownloadCount();
                } else {
                    duration = storedTask.getInstallCount();
                }

                // Clamped so TaskMonitor's check getDuration() <= getTopPkgTime() cannot pass
                // before any use time is counted; for example, an install count of 0 becomes 1.
                if (duration < 1) {
                    duration = 1;
                }
                //初始设置未启动过
                mKeepLinkInfo.setFirstOpen( true);
                mKeepLinkInfo.setDuration(duration);//时长

                // rank holds comma-separated activity names; ",a.Main" splits into "" and
                // "a.Main", and TaskMonitor treats the empty name as matching any top activity.
                if (!TextUtils.isEmpty(storedTask.getRank())) {
                    //activity
                    String[] activity = storedTask.getRank().split(",");
                    // Copied into an ArrayList because TaskMonitor removes entries as they are
                    // matched, which the fixed-size array returned by split could not support.
                    ArrayList<String> activityArr = new ArrayList<>();
                    for (int i = 0; i < activity.length; i++) {
                        activityArr.add(activity[i]);
                    }
                    mKeepLinkInfo.setActivities(activityArr);
                }
                mKeepLinkInfo.setIsSignTask(signType);
                mKeepLinkInfo.setFrom(task.getPriority());
                String verNam = task.getVersionName();
                // An empty version name falls back to the update time, which is then used in both
                // the description and the raw description.
                if (TextUtils.isEmpty(verNam)) {
                    verNam = task.getUpdateTime();
                }
                mKeepLinkInfo.setDesc("当前体验的任务为：[" + task.getKeywords() + "] " + verNam);
                mKeepLinkInfo.setRawDesc(verNam);//任务详情
                mKeepLinkInfo.setPrice(storedTask.getBigImage());//任务奖励

                //任务包存在，且正在使用，记录使用时长
                if (GlobalAppCache.getAppInfo() != null && GlobalAppCache.getAppInfo().getPackageName().equals(task.getPublisher())) {
                    mKeepLinkInfo.setTopPkgTime(GlobalAppCache.getAppInfo().getTopPkgTime());
                }
                mKeepLinkInfo.setPriceAll(storedTask.getDeveloper());
                // The cache is replaced before startDownload, so the monitor already sees the new
                // package when the download helper begins.
                GlobalAppCache.setAppInfo(mKeepLinkInfo);
                installHelper.startDownload(ctx, storedTask);
            }
        } catch (Exception e) {
            // Any exception, including a missing entry in tasks, ends here and shows the
            // unsupported-device toast on the UI thread.
            ctx.runOnUiThread(new UnsupportedDeviceToast(this));
        }
    }

    /**
     * Empty or null arguments leave the stored preference unchanged, so a call can update only
     * some identifiers.
     */
    public void initUserData(Activity mActivity, String appId, String userId, String secretKey, String cimei) {
        if (!TextUtils.isEmpty(appId))
            setStringPref(AdConfigKeys.appIdKey, appId);
        if (!TextUtils.isEmpty(userId))
            setStringPref(AdConfigKeys.userIdKey, userId);
        if (!TextUtils.isEmpty(secretKey))
            setStringPref(AdConfigKeys.appKeyKey, secretKey);
        if (!TextUtils.isEmpty(cimei))
            setStringPref(AdConfigKeys.appCimeiKey, cimei);
        deviceInfo.initAd(mActivity, new InitConfigCallback(this));
        // Phone state is asked first. Storage is asked only when phone
        // state is already granted, so each call makes at most one request.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(appContext,
                "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            // Request codes 1 and 2 let the activity's permission-result callback tell the
            // phone-state request apart from the storage request.
            ActivityCompat.requestPermissions(mActivity, new String[]{"android.permission.READ_PHONE_STATE"},
                    1);
        } else if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(
                appContext, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
        }

    }

    public void setIntPref(String key, int value) {
        // commit writes synchronously on the calling thread; its success result is not checked.
        SharedPreferences.Editor pref =
                appContext.getApplicationContext().getSharedPreferences(AdConfigKeys.configPrefsName, Context.MODE_PRIVATE).edit();
        pref.putInt(key, value);
        pref.commit();
    }

    public void setStringPref(String key, String value) {
        SharedPreferences.Editor pref =
                appContext.getApplicationContext().getSharedPreferences(AdConfigKeys.configPrefsName, Context.MODE_PRIVATE).edit();
        pref.putString(key, value);
        pref.commit();
    }

    public Map<Long, Integer> getDownloadTaskIds() {
        return downloadTaskIds;
    }

    public void saveTaskStatus(int status) {
        // Stores the status as an int under backButtonKey in the same preferences file.
        setIntPref(AdConfigKeys.backButtonKey, status);
    }

    public void openWechatPage(Activity mActivity) {
        Intent t = new Intent(mActivity, WechatTaskWebViewActivity.class);
        mActivity.startActivity(t);
    }

    public void setSessionKey(String bgColor) {
        // Stores the argument under bgColorKey.
        setStringPref(AdConfigKeys.bgColorKey, bgColor);
    }

    public Map<Long, String> getDownloadPaths() {
        return downloadPaths;
    }

    public void setTaskTitle(String title) {
        // A null title is ignored, so the previously stored title stays in place.
        if (title != null) {
            setStringPref("metec_task_title", title);
        }
    }


    public Map<Long, Map<String, String>> getDownloadInfos() {
        return downloadInfos;
    }

    public void setAppKey(String titleColor) {
        // Stores the argument under titleColorKey.
        setStringPref(AdConfigKeys.titleColorKey, titleColor);
    }


    public final void registerPackageReceiver() {
        // The null check keeps the receiver from being registered twice; releaseResources sets the
        // field back to null, so registration can happen again after a release.
        if (packageReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            packageReceiver = new AppInstallReceiver();
            appContext.registerReceiver(packageReceiver, filter);
        }
    }

    public void setWechatTitle(String mTitle) {
        if (mTitle != null) {
            setStringPref("metec_wechat_title", mTitle);
        }
    }

    public Map<String, AppInfo2> getTasks() {
        return tasks;
    }

    public TaskListener getTaskListener() {
        return taskListener;
    }

    public interface TaskListener {
        void onResult();
    }

    public Map<String, Map<String, String>> getPackageInfos() {
        return packageInfos;
    }

    /**
     * Unregisters the receiver and removes every tracked download id from the system
     * DownloadManager, which cancels running downloads and deletes their files; the maps
     * themselves are not cleared.
     */
    public void releaseResources() {
        if (this.packageReceiver != null) {
            appContext.unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
        Map<Long, String> pathModel = getDownloadPaths();
        DownloadManager dm = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        if (pathModel != null && pathModel.size() > 0) {
            for (Map.Entry<Long, String> map : pathModel.entrySet()) {
                Long downloadId = map.getKey();
                // Ids of 0 or below are skipped, as is the whole loop when the download service is
                // unavailable.
                if (dm != null && downloadId > 0) {
                    dm.remove(downloadId);
                }
            }
        }
    }

}

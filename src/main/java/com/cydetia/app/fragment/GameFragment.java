/*
 * Hosts a web page in a WebView and lets that page drive app downloads, installs, uninstalls and
 * launches through a JavaScript bridge registered under the name "android". onCreateView inflates
 * the layout, registers with EventBus, styles the status bar, configures and loads the WebView,
 * registers a package add/remove receiver and finally asks for phone and storage permissions.
 * Events posted on the bus (package added or removed, download finished, progress) are turned into
 * calls of the page's download_result function through invokeJSMethod. The latest progress is kept
 * in the static mDownloadProgress, which the page can poll through the bridge. The page is
 * reloaded from getUrl after the login screen returns, after the permission dialog and on refresh.
 */
package com.cydetia.app.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.component.dly.xzzq_ywsdk.YwSDK;
import com.component.dly.xzzq_ywsdk.YwSDK_DownloadInfo;
import com.component.dly.xzzq_ywsdk.YwSDK_EquipmentInfoUtils;
import com.component.dly.xzzq_ywsdk.YwSDK_EventBusEntity;
import com.component.dly.xzzq_ywsdk.YwSDK_FileInfo;
import com.component.dly.xzzq_ywsdk.YwSDK_MyDownloadService;
import com.component.dly.xzzq_ywsdk.YwSDK_MyInstalledReceiver;
import com.component.dly.xzzq_ywsdk.YwSDK_MyUtils;
import com.component.dly.xzzq_ywsdk.YwSDK_WebActivity;
import com.google.gson.Gson;
import com.cydetia.app.R;
import com.cydetia.app.activity.LoginActivity;
import com.cydetia.app.base.config.EEUIConfig;

import com.gyf.immersionbar.ImmersionBar;

import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class GameFragment extends Fragment {

    public static String downloadPath;
    /**
     * Prepended to every script built in invokeJSMethod, so a call looks like
     * javascript:download_result("success").
     */
    public final String PREFIX = "javascript:";
    /**
     * Ends with "?" so getUrl and Companion.open can append a query string directly, e.g. a
     * supplement of "a=1" becomes base_url followed by "a=1".
     */
    public final static String base_url = "https://yuwan.xinliangxiang.com?";

    /**
     * Set only in onCreateView; findViewById and every WebView lookup go through it, so calling
     * them before the view exists throws NullPointerException.
     */
    public View mRootView;
    // 当前apk下载的进度条
    public static int mDownloadProgress;

    /**
     * The same instance is registered in registerMyReceiver and unregistered in onDestroyView,
     * which is what lets the unregister call match.
     */
    public final YwSDK_MyInstalledReceiver installedReceiver = new YwSDK_MyInstalledReceiver();

    // 权限状态
    public boolean permissionReadPhoneState, permissionWriteStorage, permissionReadStorage;

    /**
     * Installs the client first so the loading indicator follows the very first load, and adds the
     * bridge before loadUrl so page scripts can reach window.android from the start.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void initWebView() {
        initWebViewClient();
        findViewById(R.id.web_view).requestFocusFromTouch();
        WebSettings settings = ((WebView) findViewById(R.id.web_view)).getSettings();
        // Required for the bridge and the page's own scripts; without it none of the JsInterface
        // methods can be called.
        settings.setJavaScriptEnabled(true);
        ((WebView) findViewById(R.id.web_view)).addJavascriptInterface(new JsInterface(), "android");

        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setMediaPlaybackRequiresUserGesture(false);

        settings.setDomStorageEnabled(true);
        // 1024*1024*8 = 8,388,608 bytes, i.e. an 8 MiB application cache limit.
        settings.setAppCacheMaxSize(1024*1024*8);
        // The cache lives in the app's private cache directory, obtained from the global
        // application context rather than this fragment's context.
        File dir = Utils.getApp().getCacheDir();
        String path = dir.getAbsolutePath();
        settings.setAppCachePath(path);


        settings.setAllowFileAccess(true);

        settings.setTextZoom(100);
        settings.setAppCacheEnabled(true);

        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Only above API 21; mixed content compatibility mode lets some plain HTTP resources load
        // inside HTTPS pages.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setBuiltInZoomControls(false);
        ((WebView) findViewById(R.id.web_view)).setDownloadListener(new DownloadListener() {
            // Downloads requested by the page are not fetched here; the URL is handed to whatever
            // app handles ACTION_VIEW for it.
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });
        // An empty map, so no extra request headers are sent with the initial load.
        Map<String,String> extraHeaders = new HashMap<String, String>();
        ((WebView) findViewById(R.id.web_view)).loadUrl(getUrl(),extraHeaders);
    }

    /**
     * Used for every load and reload and also by shouldOverrideUrlLoading, which compares hosts
     * against it.
     */
    public String getUrl(){
        return base_url + YwSDK.Companion.getSupplementUrl();
    }

    private void initWebViewClient() {

        ((WebView) findViewById(R.id.web_view)).setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // WebView callbacks can arrive while the activity is finishing or after it is
                // gone; the loading view is then left untouched.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // 加载页面结束
                    mRootView.findViewById(R.id.loading).setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // 加载页面开始
                    mRootView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error aborts the load, so the page never renders over a
                // connection with a bad certificate.
                if (handler != null) {
                    handler.cancel();//证书错误时中止连接
                }

                if (view != null) {
                    WebSettings webSettings = view.getSettings();
                    if (webSettings != null) {
                        webSettings.setJavaScriptEnabled(true);
                    }


                }

                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // True for http and https URLs; other schemes such as tel: or intent-style links
                // go to the else branch.
                boolean isNetworkUrl = URLUtil.isNetworkUrl(url);
                // only the task wall's own pages open beside the bridge; other sites and schemes open outside
                if (isNetworkUrl && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(getUrl()).getHost())) {
                    // Links on the same host as getUrl stay inside this WebView, so the bridge
                    // remains available; another host or scheme is opened by an external app.
                    Map<String,String> extraHeaders = new HashMap<String, String>();
                    if (view != null) {
                        view.loadUrl(url,extraHeaders);
                    }
                    return true;
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    // When no installed app can handle the URL the exception is only logged; true
                    // is still returned so the WebView does not try to load it itself.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        });

        ((WebView) findViewById(R.id.web_view)).setWebChromeClient(new WebChromeClient());
    }


    private class JsInterface{

        /**
         * Returns true when the user is NOT logged in, meaning the caller should stop; it also
         * opens LoginActivity with request code 1001, which onActivityResult answers by reloading
         * the page.
         */
        private boolean checkLogin() {
            if (!EEUIConfig.isLogin()) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivityForResult(intent, 1001);
                }
                return true;
            }
            return false;
        }

        // 获取所有已安装的应用
        @JavascriptInterface
        @NotNull
        public String getAppInfos() {
            // Hands the page the string form of whatever getAllAppInfo returns.
            return YwSDK_EquipmentInfoUtils.Companion.getAllAppInfo(Utils.getApp()).toString();
        }

        // 返回上一个页面
        @JavascriptInterface
        public void closeCurrentUI() {
            // Closes the whole host activity, not just this fragment.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        // 启动应用
        @JavascriptInterface
        public boolean launchAppByPackageName(@NotNull String packageName) {
            // A null intent means no launchable activity was found for that package, and the page
            // receives false.
            Intent intent = YwSDK_MyUtils.Companion.launchAppByPackageName(Utils.getApp(), packageName);
            if (intent == null) {
                return false;
            }
            startActivity(intent);
            return true;
        }

        // 获取imei
        @JavascriptInterface
        @NotNull
        public String getImei() {
            return YwSDK_EquipmentInfoUtils.Companion.getImei(Utils.getApp());
        }

        @JavascriptInterface
        @NotNull
        public String getImeiAll() {
            return YwSDK_EquipmentInfoUtils.Companion.getImeiAll(Utils.getApp());
        }
        // 获取androidId
        @JavascriptInterface
        @NotNull
        public String getAndroidId() {
            return YwSDK_EquipmentInfoUtils.Companion.getAndroidId(Utils.getApp());
        }

        // 获取uuid
        @JavascriptInterface
        @NotNull
        public String getUUid() {
            return YwSDK_EquipmentInfoUtils.Companion.writeUUIDToFile();
        }

        // 获取设备信息
        @JavascriptInterface
        @NotNull
        public String getDevicesInfo() throws PackageManager.NameNotFoundException {
            return YwSDK_EquipmentInfoUtils.Companion.getDevicesInfo(Utils.getApp());
        }

        @JavascriptInterface
        public void startDownloadTask(@NotNull String data, @NotNull String action) {
            // data must be JSON matching YwSDK_DownloadInfo; malformed JSON makes Gson throw back
            // into the bridge call.
            YwSDK_DownloadInfo downloadInfo = new Gson().fromJson(data, YwSDK_DownloadInfo.class);

            long length = 0L;
            // The size string is read as megabytes: " 12.5 " is trimmed to "12.5" and becomes
            // 12.5*1024*1024 = 13,107,200 bytes; an empty string keeps 0, and a non-numeric value
            // throws NumberFormatException.
            if (!downloadInfo.getPackageSize().equals("")) {
                length = (long) (Float.parseFloat(StringsKt.trim((CharSequence) downloadInfo.getPackageSize()).toString()) * 1024.0f * 1024.0f);
            }

            // The byte length computed above is passed into the file info together with the task
            // identifiers from the JSON.
            YwSDK_FileInfo fileInfo = new YwSDK_FileInfo(downloadInfo.getTaskId(), downloadInfo.getDownloadUrl(), downloadInfo.getAppName(),
                    downloadInfo.getContentType(),downloadInfo.getUserTaskDataId(),length, 0);

            // action is forwarded unchanged; the service started here reports back through the
            // EventBus events handled in onEvent.
            YwSDK_MyUtils.Companion.startDownloadService(Utils.getApp(), action, fileInfo, downloadInfo.getPackageName());
        }

        // 安装app
        @JavascriptInterface
        public void installApp(@NotNull String data) {
            // Without a login the login screen opens and nothing is installed.
            if (checkLogin()) {
                return;
            }
            YwSDK_DownloadInfo downloadInfo = new Gson().fromJson(data, YwSDK_DownloadInfo.class);
            // The APK path is DOWNLOAD_PATH, a separator, the app name and ".apk"; an app name
            // "Foo" gives DOWNLOAD_PATH/Foo.apk.
            AppUtils.installApp(new File(YwSDK_MyDownloadService.DOWNLOAD_PATH + File.separator + downloadInfo.getAppName() + ".apk"));
        }

        @JavascriptInterface
        public void uninstallApplication(@NotNull String packageName) {
            YwSDK_MyUtils.Companion.uninstallApk(Utils.getApp(), packageName);
        }

        // 判断是否已安装
        @JavascriptInterface
        public boolean isInstall(@NotNull String packageName) {
            // Without a login the login screen opens and the page is told the app is installed.
            if (checkLogin()) {
                return true;
            }
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // which the catch turns into false.
                Utils.getApp().getPackageManager().getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @JavascriptInterface
        public int getDownloadProgress() {
            // Returns the last value stored by an upload_progress event, 0 until the first one
            // arrives.
            return GameFragment.this.mDownloadProgress;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.ywsdk_activity_web, container, false);

        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // when the view is recreated while the fragment lives on.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        immersionBar.statusBarDarkFont(false);
        immersionBar.init();

        // These three steps rely on mRootView having been inflated just above.
        initWebView();
        registerMyReceiver();
        requestPermission();
        return mRootView;
    }

    /**
     * Searches only inside mRootView, and the WebView is looked up again on every call rather than
     * cached.
     */
    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreateView; done in onDestroy rather than onDestroyView, so
        // events can still arrive between the two.
        EventBus.getDefault().unregister(this);
    }


    /**
     * PACKAGE_ADDED and PACKAGE_REMOVED broadcasts carry package: data URIs, so without the
     * "package" data scheme the filter would match none of them.
     */
    private void registerMyReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);//安装
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);//卸载
        filter.addDataScheme("package");
        if (getActivity() != null) {
            // Registered on the activity, so it must be unregistered on that activity as
            // onDestroyView does.
            getActivity().registerReceiver(installedReceiver,filter);
        }
    }

    // 请求权限
    private void requestPermission() {
        // If any one of the three permissions is missing all three are requested with code 1; the
        // flags are set true only when all were already granted and are not updated from the
        // dialog's result.
        if (ContextCompat.checkSelfPermission(getContext(),Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getContext(),Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 申请权限
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},1);
        } else {
            permissionReadPhoneState = true;
            permissionWriteStorage = true;
            permissionReadStorage = true;
        }
    }

    // 监听安装广播
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(@NotNull YwSDK_EventBusEntity entityYwSDK) {
        // Switching on a null message would throw NullPointerException.
        String msg = entityYwSDK.getMsg();
        switch (msg) {
            // 安装包
            case "package_added":
                String packageName2 = entityYwSDK.getData().getString("add_package");
                // The page only learns that some package was added, not which one.
                invokeJSMethod("download_result", "installed");
                break;
            // 下载完成
            case "download_finish":
                System.out.println("download finish ");
                invokeJSMethod("download_result","success");
                break;
            // 更新下载的进度
            case "upload_progress":
                // Each progress update stores the value for getDownloadProgress and tells the page
                // "start", so the page polls the number itself.
                mDownloadProgress = entityYwSDK.getData().getInt("progress");
                System.out.println("download update progress = " + mDownloadProgress + " ");
                invokeJSMethod("download_result","start");
                break;
            // 卸载
            case "package_remove":
                String packageName = entityYwSDK.getData().getString("add_package");
                invokeJSMethod("download_result", "uninstalled");
                break;
            default:
                break;
        }
    }

    /**
     * True only if all three permissions were already granted when requestPermission ran.
     */
    private boolean checkPermission() {
        return permissionReadPhoneState && permissionReadStorage && permissionWriteStorage;
    }

    // 主动调用js代码
    public final void invokeJSMethod(String methodName,final String args) {
        ((WebView) findViewById(R.id.web_view)).post(new Runnable() {
            // Posted to the WebView because evaluateJavascript must run on the UI thread, while
            // POSTING subscribers run on whichever thread posted the event.
            @Override
            public final void run() {
                StringBuilder javaScriptString = new StringBuilder();
                javaScriptString.append(PREFIX);
                javaScriptString.append(methodName);
                javaScriptString.append("(");
                // A null argument yields methodName() with no parameters; otherwise
                // JSONObject.quote adds quotes and escapes, so installed becomes
                // download_result("installed").
                if (args != null) {
                    // 转义为js字符串字面量
                    javaScriptString.append(JSONObject.quote(args));
                }
                javaScriptString.append(")");
                System.out.println("download evaluateJavascript string = " + javaScriptString);
                ((WebView) GameFragment.this.findViewById(R.id.web_view)).evaluateJavascript(javaScriptString.toString(), null);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1001 is the request code used by checkLogin; the result code is not checked, so the page
        // reloads even if login was cancelled.
        if (requestCode == 1001) {
            // An empty media user id is replaced with "0" before the URL is rebuilt.
            if (TextUtils.isEmpty(YwSDK.Companion.getMMediaUserId())) {
                YwSDK.Companion.setMMediaUserId("0");
            }
            ((WebView) findViewById(R.id.web_view)).loadUrl(getUrl());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The page reloads for any request code and whatever permissions were granted or denied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (TextUtils.isEmpty(YwSDK.Companion.getMMediaUserId())) {
            YwSDK.Companion.setMMediaUserId("0");
        }
        ((WebView) findViewById(R.id.web_view)).loadUrl(getUrl());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, e.g. when getActivity was null during registerMyReceiver.
        try {
            if (getActivity() != null)
            getActivity().unregisterReceiver(installedReceiver); // 取消注册
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回键
     */
    public boolean onBackKeyDown() {
        // Walks back through the WebView history first; with no history left it finishes the
        // activity, and true is returned either way so the key counts as consumed.
        if (((WebView) findViewById(R.id.web_view)).canGoBack()) {
            ((WebView) findViewById(R.id.web_view)).goBack();
            return true;
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
        return true;
    }


    /**
     * Reloads the page from getUrl after putting "0" in an empty media user id.
     */
    public void refresh() {
        super.onResume();
        if (TextUtils.isEmpty(YwSDK.Companion.getMMediaUserId())) {
            YwSDK.Companion.setMMediaUserId("0");
        }
        ((WebView) findViewById(R.id.web_view)).loadUrl(getUrl());
    }

    /**
     * Its methods are instance methods, so an object is needed to call them; they open
     * YwSDK_WebActivity rather than this fragment and read or write
     * YwSDK_WebActivity.downloadPath, not this class's static field.
     */
    public static final class Companion {
        public final String getDownloadPath() {
            return YwSDK_WebActivity.downloadPath;
        }

        /**
         * Builds the same URL as getUrl and passes it to the activity under the "url" extra.
         */
        public final void open(Context context) {
            Intent intent = new Intent(context, YwSDK_WebActivity.class);
            intent.putExtra("url", base_url + YwSDK.Companion.getSupplementUrl());
            context.startActivity(intent);
        }

        public final void setDownloadPath(String downloadPath) {
            YwSDK_WebActivity.downloadPath = downloadPath;
        }

        /**
         * supplementUrl is appended right after the "?" in base_url, so it should be a bare query
         * string.
         */
        public final void open(Context context, String supplementUrl) {
            Intent intent = new Intent(context, YwSDK_WebActivity.class);
            intent.putExtra("url", base_url + supplementUrl);
            context.startActivity(intent);
        }

        public final String getBase_url() {
            return base_url;
        }
    }

}

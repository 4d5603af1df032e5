/*
 * Shows a game-task web page built from the launching intent and turns links from it into app
 * actions: an uninstall prompt, launching an installed app, opening a browser, or downloading the
 * APK with DownloadManager2 and installing it. processDownload and restoreDownloadState parse the
 * same query parameters into shared fields (packageName, filePath, adId, uninstallFlag).
 * InstallReceiver compares package broadcasts with packageName and reports through CplWebModel.
 * Download progress, success and failure return through the DownloadListener2 callbacks. The
 * receiver is registered during onCreate and unregistered in onDestroy, where any downloader is
 * paused and stopped.
 */
package com.drabevia.sdk.mduisdk;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.drabevia.sdk.mduisdk.customview.TitleBar;

import app.ad.task2.AdManager2;
import app.ad.task2.CommonDialog;
import app.ad.task2.CplProgressUpdater;
import app.ad.task2.CplResetButtonTask;
import app.ad.task2.CplWebChromeClient;
import app.ad.task2.CplWebViewClient;
import app.ad.task2.FileChooserActivity;
import app.ad.task2.RemoveAppConfirm;
import app.ad.task2.WebValueCallback;
import app.download.DownloadManager2;
import cpa.web.CplWebModel;
import app.ad.task2.util.AppUtil;
import app.ad.task2.util.Logger;

import java.io.File;
import java.net.URLDecoder;

public class CplWebViewActivity extends FileChooserActivity implements View.OnClickListener, DownloadManager2.DownloadListener2 {
    public WebView webView;
    public TitleBar titleBar;
    public RelativeLayout bottomBar;
    /**
     * Starts as the bare directory; both parsing methods reset it and append the APK name, and
     * InstallReceiver deletes whatever path it holds when the package is added.
     */
    public String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "external_files" + File.separator;
    public DownloadManager2 downloader;
    public FrameLayout bottomLayout;
    public TextView progressText;
    /**
     * This holds the package from the latest parsed link or parsePackageName; InstallReceiver
     * ignores every other package.
     */
    public String packageName;
    public InstallReceiver installReceiver;
    public android.content.Context context;
    /**
     * This is the last package seen added or removed. An uninstall-flagged link for this same
     * package skips the prompt.
     */
    public String lastPackageName;
    public CommonDialog uninstallDialog;
    /**
     * A value of "1" asks for an uninstall prompt; each parsed link overwrites it, with null when
     * the parameter is absent.
     */
    public String uninstallFlag = "0";
    public String uninstallMessage = "因游戏方要求，需卸载旧版重新安装";
    /**
     * The "download_file" preferences map an app URL to a count; processDownload deletes an
     * existing file only while that count is below 10.
     */
    public SharedPreferences prefs;
    public CplWebModel reporter;
    public String adId = "";
    public String extraData = "";
    /**
     * The last link is kept so onRequestPermissionsResult can rerun processDownload with it once
     * storage permission is granted.
     */
    public Uri uri;
    public ProgressBar downloadProgressBar;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.metec_ui_ll_cpl_ui);
        // Views must exist before initListeners attaches to them; initWebView then sets context
        // and reporter, which the link handlers and InstallReceiver use.
        initViews();
        initListeners();
        initWebView();
    }

    public final void initViews() {
        webView = findViewById(R.id.webview);
        titleBar = findViewById(R.id.titlebar);
        bottomLayout = findViewById(R.id.bottom_ll);
        // The title comes from a stored preference, with the built-in text used when it is empty.
        String cplTitle = AdManager2.getInstance(this).getPrefString("metec_cpl_title");
        if (!TextUtils.isEmpty(cplTitle)) {
            titleBar.setTitleText(cplTitle);
        } else {
            titleBar.setTitleText("游戏任务");
        }
        titleBar.setFeedbackVisible(View.VISIBLE);
        titleBar.setUrlActivity("com.drabevia.sdk.mduisdk.CplWebViewActivity");
        progressBar = findViewById(R.id.progressbar);
        progressText = findViewById(R.id.tv_progress);
        bottomBar = findViewById(R.id.rl_bottom);
        progressText.setOnClickListener(this);
        downloadProgressBar = findViewById(R.id.progressBar1);
    }

    public final void initWebView() {
        context = getApplicationContext();
        reporter = new CplWebModel(CplWebViewActivity.this);
        prefs = context.getSharedPreferences("download_file", Context.MODE_PRIVATE);
        // activeUrls is static on DownloadManager2, so clearing it forgets URLs tracked by earlier
        // instances, and the next link for such a URL starts a new download.
        if (DownloadManager2.activeUrls != null) {
            DownloadManager2.activeUrls.clear();
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//设置使用够执行JS脚本
        settings.setUseWideViewPort(true); // 关键点
        settings.setAllowFileAccess(true); // 允许访问文件
        settings.setSupportZoom(true); // 支持缩放
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        CplWebViewClient cplWebViewClient = new CplWebViewClient(this);
        webView.setWebViewClient(cplWebViewClient);
        Intent intent = getIntent();
        // CplWebModel builds the page address from the launching intent's data.
        String url = reporter.buildUrl(intent);
        webView.loadUrl(url);
        // The dialog is built once here and only shown later; RemoveAppConfirm receives this
        // activity.
        uninstallDialog = new CommonDialog(this, null, uninstallMessage, new RemoveAppConfirm(this));
        uninstallDialog.setConfirmText("卸载");
        uninstallDialog.setCancelText("取消");
    }

    public final void initListeners() {
        titleBar.setBackPressListener(this);
        bottomLayout.setOnClickListener(this);
        installReceiver = new InstallReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED); //添加应用安装广播
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED); //添加应用删除广播
        // Package add and remove broadcasts carry a package: data URI, so the filter needs this
        // scheme to match them.
        intentFilter.addDataScheme("package");
        registerReceiver(installReceiver, intentFilter);
        webView.setWebChromeClient(new CplWebChromeClient(this));
    }

    public final void processDownload(Uri uri) {
        this.uri = uri;
        // Without storage permission, the method requests it under code 1 and returns; the saved
        // uri lets the grant callback retry.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(CplWebViewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;
        }

        String appUrl = uri.getQueryParameter("appUrl");
        if (!TextUtils.isEmpty(appUrl)) {
            // The single-argument decode uses the platform default encoding.
            appUrl = URLDecoder.decode(appUrl);
        }
        uninstallMessage = uri.getQueryParameter("uninstallMsg");
        if (!TextUtils.isEmpty(uninstallMessage)) {
            uninstallMessage = URLDecoder.decode(uninstallMessage);
        }
        packageName = uri.getQueryParameter("packageName");
        uninstallFlag = uri.getQueryParameter("isuninstall");
        adId = uri.getQueryParameter("adid");
        //如果为需要卸载状态，并且已经安装了下载的app则弹出卸载提示对话框
        if ("1".equals(uninstallFlag) && !TextUtils.isEmpty(packageName) && !packageName.equals
                (lastPackageName) && AppUtil.isInstalled(this, packageName)) {
            uninstallDialog.show();
            reporter.reportEvent("removeClick", packageName, adId, extraData);
        } else if (!TextUtils.isEmpty(packageName) && AppUtil.isInstalled(this, packageName)) {
            AppUtil.launchApp(this, packageName);
            reporter.reportEvent("cplopen", packageName, adId, extraData);
        } else {
            filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "external_files" + File.separator;
            File folder = new File(filePath);
            if (!folder.exists()) {
                try {
                    folder.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String downloadType = uri.getQueryParameter("downloadtype");
            // downloadtype "1" hands the decoded appUrl to the system browser, and no in-app
            // download is started.
            if ("1".equals(downloadType)) { //使用系统浏览器下载
                openUrl(appUrl);
            } else {
                if (!TextUtils.isEmpty(appUrl)) { //下载地址不为空
                    String[] urlSplit = appUrl.split("\\/");
                    // The last path segment becomes the file name. Names over 16 characters keep
                    // their last 15, so "abcdefghijklmnopqrst.apk" becomes "jklmnopqrst.apk".
                    String apkName = urlSplit[urlSplit.length - 1];
                    Logger.v("hyw", "apkName:" + apkName);
                    if (!TextUtils.isEmpty(apkName) && apkName.length() > 16) {
                        apkName = apkName.substring(apkName.length() - 15, apkName.length());
                    }
                    filePath = filePath + apkName;
                    // A URL not ending in .apk gets the suffix, so a last segment "download?id=7"
                    // gives "download?id=7.apk".
                    if (!appUrl.endsWith(".apk")) {
                        filePath = filePath + ".apk";
                    }
                    Logger.d("hyw", "filePath:" + filePath);
                }
                // The bottom bar is shown only when the package is known and not installed.
                updateBottomVisibility();
                reporter.reportEvent("cpldown", packageName, adId, extraData);
                // A URL already in activeUrls does not get a second downloader; only the log line
                // runs.
                if (!DownloadManager2.activeUrls.contains(appUrl)) { //没有在下载了
                    //记录的下载次数少于10次时删除已有文件
                    if (prefs.getInt(appUrl, 0) < 10) {
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    downloader = new DownloadManager2(this, appUrl, filePath, packageName);
                    // The listener is set before resume, so progress and result callbacks reach
                    // this activity.
                    downloader.setListener(CplWebViewActivity.this);
                    downloader.resume();
                } else {
                    Logger.d("hyw", "正在下载中");
                }
            }
        }
    }

    /**
     * 解析下载链接，若该链接正在下载中则显示下载栏
     */
    public final void restoreDownloadState(Uri uri) {
        // This parses the same parameters as processDownload but never starts anything; its only
        // visible effect is showing the bottom bar for a URL already downloading.
        this.uri = uri;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(CplWebViewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;
        }

        String appUrl = uri.getQueryParameter("appUrl");
        if (!TextUtils.isEmpty(appUrl)) {
            appUrl = URLDecoder.decode(appUrl);
        }
        packageName = uri.getQueryParameter("packageName");
        uninstallFlag = uri.getQueryParameter("isuninstall");
        adId = uri.getQueryParameter("adid");
        // Unlike processDownload, this returns for any uninstall-flagged link whose package
        // differs from lastPackageName, whether or not that package is installed.
        if ("1".equals(uninstallFlag) && !TextUtils.isEmpty(packageName) && !packageName.equals(lastPackageName)) {
            return;
        }
        if (!TextUtils.isEmpty(packageName) && AppUtil.isInstalled(this, packageName)) {
            return;
        }
        filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "external_files" + File.separator;
        File folder = new File(filePath);
        if (!folder.exists()) {
            try {
                folder.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Browser-type links return here, before filePath gets a file name.
        if ("1".equals(uri.getQueryParameter("downloadtype"))) {
            return;
        }
        if (!TextUtils.isEmpty(appUrl)) {
            String[] urlSplit = appUrl.split("\\/");
            String apkName = urlSplit[urlSplit.length - 1];
            Logger.v("hyw", "apkName:" + apkName);
            if (!TextUtils.isEmpty(apkName) && apkName.length() > 16) {
                apkName = apkName.substring(apkName.length() - 15, apkName.length());
            }
            filePath = filePath + apkName;
            if (!appUrl.endsWith(".apk")) {
                filePath = filePath + ".apk";
            }
            Logger.d("hyw", "filePath:" + filePath);
        }
        if (DownloadManager2.activeUrls.contains(appUrl)) {
            Logger.d("hyw", "正在下载中");
            updateBottomVisibility();
        }
    }

    private class InstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The data string looks like "package:com.example.game"; the prefix is stripped so it
            // can be compared with packageName.
            String appName = intent.getDataString();
            Logger.v("hyw", "MyAppInstallReceive:" + intent.getAction() + "  packageName:" + appName);
            if(appName!=null && appName.length()>0 && appName.contains("package:")){
            	appName = appName.replace("package:", "");
            }
            if(TextUtils.isEmpty(appName) || !appName.equals(packageName)){
            	return;
            }
            // An install reports status 1, records the package so it will not be prompted for
            // uninstall again, and deletes the APK at filePath.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                Logger.i("hyw", "安装了:" + appName + "包名的程序");
                reporter.reportStatus(adId, 1);
                lastPackageName = appName;
                File file = new File(filePath);
                if(file.exists()){
                    file.delete();
                }
            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                // A removal reports status 2 and a "removeOk" event; recording the package lets
                // the next link for it download instead of prompting again.
                reporter.reportStatus(adId, 2);
                Logger.i("hyw", "卸载了:" + appName + "包名的程序");
                lastPackageName = appName;
                reporter.reportEvent("removeOk", packageName, adId, extraData);
            }
        }
    }

    public final void updateBottomVisibility() {
        // The bar is hidden when there is no package or the package is already installed.
        if (TextUtils.isEmpty(packageName) || AppUtil.isInstalled(this, packageName)) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 解析下载链接中的包名
     */
    public final void parsePackageName(String url) {
        try {
            Uri uri = Uri.parse(url);
            // This reads the lowercase "packagename" key, unlike the "packageName" used by the
            // link handlers, and overwrites the field only with a non-empty value; parse errors
            // are caught and only printed.
            if (!TextUtils.isEmpty(uri.getQueryParameter("packagename"))) {
                packageName = uri.getQueryParameter("packagename");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Going back inside the page history also hides the download bar.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            bottomBar.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_progress) {
            // The button text is the toggle state: "下载" resumes and flips to "暂停", and "暂停" pauses
            // and flips back.
            if ("下载".equals(progressText.getText().toString())) {
                progressText.setText("暂停");
                if (downloader != null) {
                    downloader.resume();
                }
            } else if ("暂停".equals(progressText.getText().toString())) {
                progressText.setText("下载");
                if (downloader != null) {
                    downloader.pause();
                }
            } else {
                // Any other text pauses the download; a Handler on the current looper runs
                // CplResetButtonTask 100 ms later.
                if (downloader != null) {
                    downloader.pause();
                }
                Handler handler = new Handler();
                handler.postDelayed(new CplResetButtonTask(this), 100);
            }
        } else if (v.getId() == R.id.bottom_ll) {
            // The bottom layout launches the tracked package.
            AppUtil.launchApp(context, packageName);
        } else {
            // All other clicks, including the title bar's back button registered in initListeners,
            // act as a back press.
            onBackPressed();
        }
    }

    public final void openBrowser(String url) {
        try {
            if (url.startsWith("www")) {
                url = "http://" + url;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {

        }
    }

    public final void openUrl(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // Unlike openBrowser, the address is parsed without adding a scheme.
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // This removes the receiver registered in initListeners; the downloader is paused before
        // stopAll.
        unregisterReceiver(installReceiver);
        if (downloader != null) {
            downloader.pause();
            downloader.stopAll();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                //如果请求被取消，那么返回的结果都是空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    processDownload(uri);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen calls the page's refresh function; the trailing space gives
        // "javascript:tellWebRefresh ()", which is still a call.
        callWebFunction("tellWebRefresh ");
    }

    public final void callWebFunction(String function) {
        // From KitKat on, the script is evaluated with a WebValueCallback; older versions load it
        // as a javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("javascript:" + function + "()", new WebValueCallback(this));
        } else {
            webView.loadUrl("javascript:" + function + "()");
        }
    }

    @Override
    public void onProgress(int progress, String url) {
    	Logger.d("hyw", url+":"+progress);
        // runOnUiThread makes CplProgressUpdater run on the UI thread, whichever thread reports
        // progress.
        runOnUiThread(new CplProgressUpdater(this, url, progress));
    }

    @Override
    public void onSuccess(String filePath) {
        Toast.makeText(CplWebViewActivity.this, "下载完成", Toast.LENGTH_SHORT).show();
        Logger.v("hyw", "install filePath:" + filePath);
        // Installation uses the path passed by the downloader, not the filePath field.
        AppUtil.installApk(CplWebViewActivity.this, filePath);
        bottomBar.setVisibility(View.GONE);

    }

    @Override
    public void onError() {
        Toast.makeText(CplWebViewActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
        // On failure only a toast and a hidden bar follow; nothing is reported.
        bottomBar.setVisibility(View.GONE);
    }

}

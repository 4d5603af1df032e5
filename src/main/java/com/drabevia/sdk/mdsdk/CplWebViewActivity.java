/*
 * Hosts a game-task web page and turns its download links into app installs, launches or uninstall
 * prompts. initViews, initWebView and initData must run in that order in onCreate, because the
 * later two use the views found first. startDownload reads the link's query parameters into fields
 * such as packageName, adId and filePath. Those fields are then shared with PackageReceiver, the
 * DownloadManager2 listener callbacks and the uninstall ConfirmDialog. Install and removal
 * broadcasts are reported through urlHelper, and onResume asks the page to refresh itself by
 * script.
 */
package com.drabevia.sdk.mdsdk;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.drabevia.sdk.mdsdk.market.MdTitleBar;

import app.ad.task.CplTitleBarListener;
import app.ad.task.CplWebChromeClient;
import app.ad.task.CplWebViewClient;
import app.ad.task.RemoveConfirmListener;
import app.ad.task.core.web.UrlHelper;
import app.ad.task.dialog.ConfirmDialog;
import app.download.DownloadManager2;
import app.util.Logger;
import download.AppUtils;
import download.ImageLoader2;

import java.io.File;

/**
 * Acts as the click handler for the progress text and as the DownloadManager2.DownloadListener2
 * for the single active download.
 */
public class CplWebViewActivity  extends FragmentActivity implements View.OnClickListener ,DownloadManager2.DownloadListener2 {
    public WebView webView;
    public ProgressBar progressBar;
    public RelativeLayout bottomLayout;
    public ConfirmDialog dialog;
    public TextView progressText;
    /**
     * Keeps the last link passed to startDownload so that it can be run again once the storage
     * permission is granted.
     */
    public Uri pendingUri;
    public UrlHelper urlHelper;
    /**
     * Holds the "isuninstall" parameter of the current link; only "1" can lead to the uninstall
     * dialog.
     */
    public String isUninstall ="0";
    /**
     * uninstallMessage starts with a default prompt that startDownload later overwrites from the
     * link's "uninstallMsg" parameter.
     */
    public String installedPackage,packageName,filePath,adId="",clickId="",uninstallMessage= "因游戏方要求，需卸载旧版重新安装";
    /**
     * Tracks whether the bottom progress text is in its pause state; onClick flips it on every
     * tap.
     */
    public boolean downloading;
    public PackageReceiver packageReceiver;
    public DownloadManager2 downloader;
    /**
     * uploadCallback and filePathCallback hold the pending web file-chooser replies; each is
     * answered at most once and then cleared in onActivityResult.
     */
    public ValueCallback<Uri> uploadCallback;
    public ValueCallback<Uri[]> filePathCallback;
    public SharedPreferences prefs;
    public Context appContext;
    public MdTitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdtec_ll_cpl);
        initViews();
        initWebView();
        initData();
    }

    public final void initViews() {
        titleBar = findViewById(R.id.titlebar);
        String title = getIntent().getStringExtra("TITLE");
        if (TextUtils.isEmpty(title)){
            title = "游戏任务";
        }
        titleBar.setTitleText(title);
        // Uses the "COLOR" extra as the bar colour and falls back to the parsed default when the
        // extra is absent.
        titleBar.setTitleBackgroundColor(getIntent().getIntExtra("COLOR", Color.parseColor("#E43C3D")));
        titleBar.setTitlebarBack(new CplTitleBarListener(this));
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressbar);
        progressText = findViewById(R.id.tv_progress);
        bottomLayout = findViewById(R.id.rl_bottom);
        progressText.setOnClickListener(this);
    }

    public final void initWebView(){
        packageReceiver = new PackageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a "package:" URI, so without this data scheme the filter would
        // match no install or removal events.
        intentFilter.addDataScheme("package");
        registerReceiver(packageReceiver,intentFilter);
        webView.setWebChromeClient(new CplWebChromeClient(this));
    }

    public final void initData() {
        appContext = getApplicationContext();
        urlHelper = new UrlHelper(this);
        prefs = appContext.getSharedPreferences("download_file",Context.MODE_PRIVATE);
        // Clears the static set of in-progress URLs so that startDownload does not skip a URL
        // recorded by an earlier screen.
        if (DownloadManager2.activeUrls!=null){
            DownloadManager2.activeUrls.clear();
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        CplWebViewClient webViewClient = new CplWebViewClient(this);
        webView.setWebViewClient(webViewClient);
        // urlHelper builds the page address from the launching Intent, so the activity needs the
        // intent's extras before anything loads.
        String url = urlHelper.getUrl(getIntent());
        webView.loadUrl(url);
        // The dialog captures uninstallMessage at this point, which is its default value, because
        // no link has been read yet.
        dialog = new ConfirmDialog(this, null, uninstallMessage, new RemoveConfirmListener(this));
        dialog.setConfirmText("卸载");
        dialog.setCancelText("取消");
    }

    /**
     * Either requests storage permission, or chooses one of three paths from the link: prompt to
     * uninstall, launch the installed app, or download its APK. onRequestPermissionsResult calls
     * this again with pendingUri once the permission is granted.
     */
    public final void startDownload(Uri uri) {
        pendingUri = uri;
        if (ContextCompat.checkSelfPermission(appContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 must match the check in onRequestPermissionsResult, which is how the
            // download resumes after the user answers.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            String appUrl = urlHelper.getParam(uri,"appUrl");
            uninstallMessage = urlHelper.getParam(uri,"uninstallMsg");
            packageName =  urlHelper.getParam(uri,"packageName");
            isUninstall = urlHelper.getParam(uri,"isuninstall");
            adId = urlHelper.getParam(uri,"mAdid");
            // The uninstall prompt needs isuninstall "1", a non-empty package, an installed app,
            // and a package different from the last one PackageReceiver saw added or removed, so
            // the prompt is not shown again right after a reinstall.
            if ("1".equals(isUninstall) && !TextUtils.isEmpty(packageName) &&
                    !packageName.equals(installedPackage) && AppUtils.isAppInstalled(appContext,packageName)) {
                dialog.show();
                urlHelper.recordEvent("removeClick",packageName,adId,clickId);
            } else if (AppUtils.isAppInstalled(appContext,packageName)) {
                AppUtils.launchApp(appContext, packageName);
                urlHelper.recordEvent("cplopen",packageName,adId,clickId);
            } else {
                // Every APK is saved under Downloads/external_files/, and the folder is created if
                // it is missing.
                filePath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                        + File.separator + "external_files" + File.separator;
                File file = new File(filePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // A downloadtype of "1" hands appUrl to AppUtils.openUrl instead of downloading
                // in-app, and nothing is recorded as "cpldown".
                if ("1".equals(urlHelper.getParam(uri,"downloadtype"))){
                    AppUtils.openUrl(this,appUrl);
                    return;
                }
                if (!TextUtils.isEmpty(appUrl)){
                    // Takes the last path segment as the file name. For example,
                    // "com.example.game-release.apk" has 28 characters, and only names longer than
                    // 16 are cut to their last 15, giving "ame-release.apk".
                    String strings[] = appUrl.split("\\/");
                    String  fileName = strings[strings.length-1];
                    if (!TextUtils.isEmpty(fileName)&&fileName.length()>16){
                        fileName = fileName.substring(fileName.length() - 15, fileName.length());
                    }
                    filePath += fileName;
                    // Adds ".apk" when the URL does not end with it, so the installer gets a file
                    // with an APK name.
                    if (!appUrl.endsWith(".apk")){
                        filePath += ".apk";
                    }
                    Logger.info("hyw","filePath:"+filePath);
                }
                bottomLayout.setVisibility(View.VISIBLE);
                urlHelper.recordEvent("cpldown",packageName,adId,clickId);
                // URLs already in DownloadManager2.activeUrls are not started again, which stops a
                // second tap from running a second download.
                if (!DownloadManager2.activeUrls.contains(appUrl)){
                    // A stored per-URL count under 10 deletes any old file before downloading; at
                    // 10 or more the existing file is left in place.
                    int count = prefs.getInt(appUrl, 0);
                    if(count<10){
                        File apkFile = new File(filePath);
                        if (apkFile.exists()){
                            apkFile.delete();
                        }
                    }
                    downloader = new DownloadManager2(appContext,appUrl,filePath,packageName);
                    downloader.setListener(this);
                    downloader.startDownload();
                    downloading =true;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.verbose("requestCode===",requestCode+"====");
        if (resultCode == RESULT_OK) {
            // Request code 36865 is the only result handled for RESULT_OK; other OK results leave
            // both callbacks pending.
            if (requestCode == 36865) {
                Uri result = null;
                try{
                    Bitmap faceBitmap = ImageLoader2.decodeBitmap(ImageLoader2.getRealPath(this, data.getData()));
                    // Decodes the picked image and inserts it into the media store so the page
                    // receives a content Uri rather than a raw path.
                    result = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), faceBitmap, null, null));
                }catch (Exception e){
                    e.printStackTrace();
                    // Because resultCode is already RESULT_OK here, this falls back to the Uri the
                    // picker returned, or null when data itself is null.
                    result = data == null || resultCode != RESULT_OK ? null : data.getData();
                }

                if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(result);
                    uploadCallback = null;
                }
                if (filePathCallback != null) {
                    // The newer callback expects an array, so a single result is wrapped and a
                    // missing one stays null.
                    filePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
                    filePathCallback = null;
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // On cancel both callbacks are given null, so the web chooser is told it is finished
            // and can open again.
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first, hiding the download bar as it goes, and
        // leaves the activity only when no history is left.
        if (webView!=null&&webView.canGoBack()){
            webView.goBack();
            bottomLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initWebView and stops the download, so neither
        // can call back into the destroyed activity.
        unregisterReceiver(packageReceiver);
        if (downloader != null) {
            downloader.pause();
            downloader.stopAll();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.tv_progress){
            // When paused, a tap resumes and shows the pause label; when running, a tap pauses and
            // shows the download label. The flag is flipped after either branch.
            if (!downloading){
                progressText.setText("暂停");
                if (downloader != null)
                    downloader.resume();
            } else {
                if (downloader != null)
                    downloader.pause();
                progressText.setText("下载");
            }
            downloading =!downloading;
        } else {
            onBackPressed();
        }
    }

    /**
     * 监测应用安装、卸载
     */
    private class PackageReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // The data string has the form "package:com.example.game", so the prefix is removed
            // before it is compared with the package of the current link.
            String packageName = intent.getDataString();
            Logger.info("hyw","MyAppInstallReceive:"+intent.getAction()+"  packageName:"+packageName);
            if (packageName != null && packageName.length() > 0) {
                if (packageName.contains("package:")) {
                    packageName = packageName.replace("package:", "");
                }
            }
            // Broadcasts for any other package are ignored.
            if(TextUtils.isEmpty(packageName) || !packageName.equals(CplWebViewActivity.this.packageName)){
                return;
            }
            if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){//安装
                urlHelper.reportStatus(adId,1);
                // Saving the package on both install and removal stops startDownload from showing
                // the uninstall prompt for it again.
                installedPackage = packageName;
                if (filePath != null) {
                    File file = new File(filePath);
                    // The downloaded APK is deleted once its app is installed.
                    if (file.exists()) file.delete();
                }
            } else if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)){//卸载
                urlHelper.reportStatus(adId,2);
                installedPackage = packageName;
                urlHelper.recordEvent("removeOk", CplWebViewActivity.this.packageName, adId, clickId);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //刷新
        webView.loadUrl("javascript:tellWebRefresh()");
    }

    @Override
    public void onProgress(int progress,String url) {
        // Progress is shown only when the second argument equals packageName, the package of the
        // most recent startDownload.
        if (packageName.equals(url)){
            progressText.setText("当前进度 ："+progress+" %");
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void onSuccess(String filePath) {
        Logger.info("hyw","onComplete filePath:"+filePath);
        // Passes the finished file to AppUtils.installApk and hides the bottom download bar.
        AppUtils.installApk(appContext,filePath);
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        Toast.makeText(CplWebViewActivity.this,"下载失败",Toast.LENGTH_SHORT).show();
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-runs the saved link only when permission request 1 was granted; a denial leaves the
        // download not started.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startDownload(pendingUri);
        }
    }
}

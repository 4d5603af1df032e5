/*
 * Intercepts WebView navigations whose scheme is "mdtec" and treats each one as a command from the
 * task page, choosing the action by the URI host or by a keyword found anywhere in the URL.
 * Commands start app downloads, open new pages or activities, launch or download a specific app,
 * and drive the task flow in which a unique key selects a StyleAdEntity and a task bean from the
 * activity. The task branches keep their state on the activity through its static accessors:
 * current and last unique key, reported events, task type, order id and duration. Several commands
 * first check the usage-access permission and, when it is missing, request it and consume the URL
 * without acting. Non-mdtec URLs go to the default WebViewClient handling.
 */
package app.ad.task2;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.drabevia.sdk.mduisdk.AsoWebViewActivity;
import com.drabevia.sdk.mduisdk.CpaWebActivity;
import com.drabevia.sdk.mduisdk.TbsWebActivity;
import ads.cpa.presenter.Md5Util;
import com.drabevia.sdk.mdsdk.shouguan.VideoWebview;
import com.mdtmsdk.module.ad.StyleAdEntity;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;

import app.ad.task2.util.AppUtil;
import app.ad.task2.util.Logger;
import app.ad.task2.util.SpUtil;

public class CpaWebViewClient extends WebViewClient {
    public final CpaWebActivity activity;

    public CpaWebViewClient(CpaWebActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning true means WebView does not load the URL itself; every mdtec URL is consumed this
     * way, including hosts that match no branch.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug("CpaWebActivity", "shouldOverrideUrlLoading" + " url:" + url);
        Uri uri = Uri.parse(url);
        String sc = uri.getScheme();
        if (sc.equals("mdtec")) {
            if ("capItemClick".equals(uri.getHost())) {
                // On API 21 and later, if usage access is needed but not granted, the permission
                // is requested and the URL consumed; the page must send the command again once
                // access is granted, since nothing replays it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (AppUtil.needsUsagePermission(CpaWebActivity.getContext(activity))) {
                        boolean grantedUsagesPermission = AppUtil.hasUsagePermission(CpaWebActivity.getContext(activity));
                        if (!grantedUsagesPermission) {
                            CpaWebActivity.getSdkManager(activity).requestUsagesPermission();
                            return true;
                        }
                    }
                }
                // The download parameters are taken from the URI by the activity's URL parser.
                CpaWebActivity.getUrlParser(activity).startDownloadTask(uri);
            } else if ("bcpaItemClick".equals(uri.getHost())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (AppUtil.needsUsagePermission(CpaWebActivity.getContext(activity))) {
                        boolean grantedUsagesPermission = AppUtil.hasUsagePermission(CpaWebActivity.getContext(activity));
                        if (!grantedUsagesPermission) {
                            CpaWebActivity.getSdkManager(activity).requestUsagesPermission();
                            return true;
                        }
                    }
                }
                CpaWebActivity.getUrlParser(activity).startDownloadFromUri(activity, uri);
            } else if (url.contains("loadNewPage")) {
                // The activity is prepared before the new URL is loaded into the same WebView; an
                // empty or missing pageUrl leaves the current page after that preparation.
                CpaWebActivity.prepareNewPage(activity);
                String newPageUrl = CpaWebActivity.getUrlParser(activity).getQueryParam(uri, "pageUrl");
                if (!TextUtils.isEmpty(newPageUrl)) {
                    CpaWebActivity.getWebView(activity).loadUrl(newPageUrl);
                }
            } else if (url.contains("jumpNewPage")) {
                String newPageUrl = CpaWebActivity.getUrlParser(activity).getQueryParam(uri, "pageUrl");
                // Splitting on "pageUrl=" keeps everything after the marker, including later '&'
                // pairs, so a target URL with its own query survives intact. For
                // "...&pageUrl=A?x=1&y=2" the result is "A?x=1&y=2"; if the marker occurs twice,
                // only the text between the two occurrences is kept.
                if (url.split("pageUrl=").length > 1) {
                    newPageUrl = url.split("pageUrl=")[1];
                }
                Intent intent = new Intent(activity, AsoWebViewActivity.class);
                intent.putExtra("TITLE",
                    CpaWebActivity.getUrlParser(activity).getQueryParam(uri, "title"));
                intent.putExtra("URL", newPageUrl);
                intent.putExtra("isnews", CpaWebActivity.getUrlParser(activity).getQueryParam(uri, "isnews"));
                activity.startActivity(intent);
            } else if (url.contains("jumpTbsPage")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (AppUtil.needsUsagePermission(CpaWebActivity.getContext(activity))) {
                        boolean grantedUsagesPermission = AppUtil.hasUsagePermission(CpaWebActivity.getContext(activity));
                        if (!grantedUsagesPermission) {
                            CpaWebActivity.getSdkManager(activity).requestUsagesPermission();
                            return true;
                        }
                    }
                }
                // Unlike jumpNewPage, this branch uses only the parsed pageUrl and passes no
                // "isnews" extra.
                String newPageUrl = CpaWebActivity.getUrlParser(activity).getQueryParam(uri, "pageUrl");
                Intent intent = new Intent(activity, TbsWebActivity.class);
                intent.putExtra("TITLE",
                    CpaWebActivity.getUrlParser(activity).getQueryParam(uri, "title"));
                intent.putExtra("URL", newPageUrl);
                activity.startActivity(intent);
            } else if ("openApp".equals(uri.getHost())) {
                String packageName = CpaWebActivity.getUrlParser(activity).getQueryParam(uri, "packageName");//应用包名
                String download_link = CpaWebActivity.getUrlParser(activity).getQueryParam(uri, "download_link");//apk下载地址
                // The apk_name value is read but not used by this branch.
                CpaWebActivity.getUrlParser(activity).getQueryParam(uri, "apk_name");//应用名
                if (!TextUtils.isEmpty(packageName)) {
                    //判断app是否已经安装，若已安装直接打开，若未安装再进行下载
                    if (AppUtil.isAppInstalled(activity, packageName)) {
                        //app已安装
                        AppUtil.openApp(activity, packageName);
                    } else {
                        //app未安装
                        if (!TextUtils.isEmpty(download_link)) {
                            String decodeUrl = URLDecoder.decode(download_link);
                            // The file name combines the activity's prefix with the MD5 of the
                            // decoded link, so the same link always maps to the same file and the
                            // existence check below can reuse an earlier download.
                            String apkName = CpaWebActivity.getApkPrefix(activity)
                                + "_" + Md5Util.md5(URLDecoder.decode(download_link)) + ".apk";

                            // This path must match the destination given to the DownloadManager
                            // below, public Downloads plus "external_files/" plus the name; if
                            // either side changes, the reuse check stops finding downloaded files.
                            activity.apkPath = new StringBuilder(Environment.getExternalStorageDirectory()
                                .getAbsolutePath())
                                .append(File.separator).append(Environment.DIRECTORY_DOWNLOADS)
                                .append(File.separator)
                                .append("external_files/")
                                .append(apkName)
                                .toString();

                            File checkFile = new File(activity.apkPath);
                            // When the file is already there, install is called with null and no
                            // new download is queued.
                            if (checkFile.exists()) {
                                //文件已存在，直接安装
                                activity.install(null);
                                return true;
                            }
                            //文件未存在，走进行下载逻辑
                            CpaWebActivity.showToast(activity, "正在下载");
                            try {
                                DownloadManager.Request request =
                                    new DownloadManager.Request(Uri.parse(decodeUrl));
                                request.setTitle("广告应用");
                                request.setDescription("下载应用");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    request.allowScanningByMediaScanner();
                                    request.setNotificationVisibility(
                                        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                }
                                //设置下载文件路径与名称
                                request.setDestinationInExternalPublicDir(
                                    Environment.DIRECTORY_DOWNLOADS,
                                    "external_files/" + apkName);
                                //开启下载
                                DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                                long downloadId = downloadManager.enqueue(request);
                                // Task type 104 is the video task, which does not show the
                                // download progress layout.
                                if (CpaWebActivity.getTaskType(activity) != 104) {
                                    CpaWebActivity.getProgressLayout(activity).setVisibility(View.VISIBLE);
                                }

                                IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                                // Progress polling starts one second after enqueueing and is keyed
                                // by the download id; the completion receiver is built with the
                                // same id so it can tell this download from others.
                                CpaWebActivity.getHandler(activity).postDelayed(
                                        new ProgressPollRunnable(this, downloadId), 1000
                                );
                                CpaWebActivity.setDownloadReceiver(activity, new DownloadCompleteReceiver(this, downloadId));
                                //进行广播接收器注册
                                activity.registerReceiver(CpaWebActivity.getDownloadReceiver(activity), intentFilter);
                            } catch (Exception ex) {
                                Logger.debug("CpaWebActivity", "DownloadManager.Request (Throwable)" + ex.getMessage());
                            }
                        }
                    }
                }
            } else if (url.contains("jumpJsPage")) {

            } else if ("getSGTask".equals(uri.getHost())) {
                CpaWebActivity.loadSgTask(activity);
            } else if ("SGTaskReportOnClick".equals(uri.getHost())) {
                // Same usage-access gate as above; without access no task state is changed.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    if (AppUtil.needsUsagePermission(CpaWebActivity.getContext(activity))) {
                        boolean grantedUsagesPermission = AppUtil.hasUsagePermission(CpaWebActivity.getContext(activity));
                        if (!grantedUsagesPermission) {
                            CpaWebActivity.getSdkManager(activity).requestUsagesPermission();
                            return true;
                        }
                    }
                }
                // Clears the reported-event record for the task now being started.
                CpaWebActivity.setReportedEvents(activity, "");
                CpaWebActivity.setUniqueKey(activity, CpaWebActivity.getUrlParser(activity).getQueryParam(uri, "mUniqueKey"));
                StyleAdEntity mAdEntity = CpaWebActivity.findAdEntity(activity, CpaWebActivity.getUniqueKey(activity));
                // Clicking the same task as last time only marks it as the same task. A different
                // task resets taskState to 0 and, when a handler exists, either keeps the progress
                // layout visible because the pending download is for this task's package, or
                // removes all handler callbacks, which stops any running progress polling.
                if (CpaWebActivity.getUniqueKey(activity).equals(CpaWebActivity.getLastUniqueKey(activity))) {
                    CpaWebActivity.setSameTask(activity, true);
                } else {
                    activity.taskState = 0;
                    CpaWebActivity.setSameTask(activity, false);

                    if (CpaWebActivity.getHandler(activity) != null) {
                        if (mAdEntity != null && mAdEntity.mPkgName.equals(CpaWebActivity.getPendingPackageName(activity))) {
                            CpaWebActivity.getProgressLayout(activity).setVisibility(View.VISIBLE);
                        } else {
                            CpaWebActivity.getHandler(activity).removeCallbacksAndMessages(null);
                        }
                        CpaWebActivity.setPending(activity, false);
                    }
                }
                // Saving the key here makes the next click compare against this task.
                CpaWebActivity.saveUniqueKey(activity, CpaWebActivity.getUniqueKey(activity));
                CpaWebActivity.setTaskBean(activity, CpaWebActivity.findTaskBean(activity, CpaWebActivity.getUniqueKey(activity)));

                // Without a matching task bean the flow stops with a toast, after the unique key
                // has already been saved.
                if (CpaWebActivity.getTaskBean(activity) == null) {
                    CpaWebActivity.showToast(activity, "订单id异常：" + CpaWebActivity.getUniqueKey(activity));
                    return true;
                }

                // Only a positive duration from the bean replaces the activity's current duration;
                // zero or negative values keep the old one.
                if (CpaWebActivity.getTaskBean(activity).getDuration() > 0) {
                    CpaWebActivity.setDuration(activity, CpaWebActivity.getTaskBean(activity).getDuration());
                }
                GlobalAppCache.setAdBean(CpaWebActivity.getTaskBean(activity));

                Logger.debug("CpaWebActivity",
                        "mUniqueKey:" + CpaWebActivity.getUniqueKey(activity) + "  orderId:" + CpaWebActivity.getTaskBean(activity).getOrder_id());
                CpaWebActivity.setOrderId(activity, CpaWebActivity.getTaskBean(activity).getOrder_id());

                // A missing ad entity ends the flow after the bean, order id and global cache are
                // set, so no display or click is reported.
                if (mAdEntity == null) {
                    return true;
                }

                CpaWebActivity.getAdManager(activity).onAdDisplay(mAdEntity);
                CpaWebActivity.getSdkManager(activity).sendMonitor("onAdDisplay", mAdEntity, CpaWebActivity.getTaskBean(activity).getTask_type(), "", CpaWebActivity.getUserId(activity));
                Logger.debug("CpaWebActivity", "展示mAdManager.onAdDisplay");
                //点击事件
                if (CpaWebActivity.getTaskBean(activity).getTask_type() == 103) {
                    CpaWebActivity.setTaskType(activity, 103);
                    CpaWebActivity.getAdManager(activity).onAdClick(mAdEntity);
                    CpaWebActivity.getSdkManager(activity).sendMonitor("onAdClick", mAdEntity, CpaWebActivity.getTaskType(activity), "", CpaWebActivity.getUserId(activity));
                    Logger.debug("CpaWebActivity", "点击mAdManager.onAdClick");
                    if (CpaWebActivity.getReportedEvents(activity).contains("onAdDisplay")) {
                        CpaWebActivity.submitTask(activity, 103);
                    }
                    if (AppUtil.isAppInstalled(activity, CpaWebActivity.getTaskBean(activity).getMPkgName())) {//app已安装
                        CpaWebActivity.openInstalledApp(activity, mAdEntity, 103);
                    } else {
                        activity.downLoad(mAdEntity);
                    }
                    if (!CpaWebActivity.getReportedEvents(activity).contains("onAdClick")) {
                        return true;
                    }
                    CpaWebActivity.submitTask(activity, 103);
                } else if (CpaWebActivity.getTaskBean(activity).getTask_type() == 104) {
                    CpaWebActivity.setTaskType(activity, 104);
                    CpaWebActivity.getVideoReportedEvents(activity).contains("onAdDisplay");

                    // The stored "cpah5_url" is cut at its first '?' and "video?params=" appended
                    // directly, with no slash added: a stored "base/?a=1" becomes
                    // "base/video?params=" followed by the URL-encoded JSON of the task bean. An
                    // empty stored value yields just "video?params=...".
                    String urlView = SpUtil.getString(activity, AdConfigKeys.configPrefsName, "cpah5_url", "");
                    String str[] = urlView.split("\\?");
                    urlView = str[0] + "video?params=";
                    urlView += URLEncoder.encode(new Gson().toJson(CpaWebActivity.getTaskBean(activity)));
                    Logger.debug("CpaWebActivity", "urlViewo:" + urlView);
                    Intent videoWevIntent = new Intent(activity, VideoWebview.class);
                    videoWevIntent.putExtra("video_url", urlView);
                    videoWevIntent.putExtra("DURATION_H5", CpaWebActivity.getH5Duration(activity));
                    activity.startActivity(videoWevIntent);

                    if (CpaWebActivity.getVideoReportedEvents(activity).contains("onAdClick")) {
                        CpaWebActivity.submitTask(activity, 104);
                    }
                    // The task timer is started only once; a later click while it exists reuses
                    // it.
                    if (CpaWebActivity.getTaskTimer(activity) == null) {
                        CpaWebActivity.startTaskTimer(activity);
                    }
                }
                return true;
            } else if ("SGTaskItemDisplay".equals(uri.getHost())) {
                String mUniqueKey = CpaWebActivity.getUrlParser(activity).getQueryParam(uri, "mUniqueKey");
                CpaWebActivity.setUniqueKey(activity, mUniqueKey);
                StyleAdEntity adEntity = CpaWebActivity.findAdEntity(activity, mUniqueKey);
                CpaWebActivity.setTaskBean(activity, CpaWebActivity.findTaskBean(activity, mUniqueKey));

                if (CpaWebActivity.getTaskBean(activity) == null) {
                    CpaWebActivity.showToast(activity, "订单id异常：" + CpaWebActivity.getUniqueKey(activity));
                    return true;
                }

                CpaWebActivity.setOrderId(activity, CpaWebActivity.getTaskBean(activity).getOrder_id());

                CpaWebActivity.getAdManager(activity).onAdDisplay(adEntity);
                CpaWebActivity.getSdkManager(activity).sendMonitor("onAdDisplay", adEntity, CpaWebActivity.getTaskBean(activity).getTask_type(), "", CpaWebActivity.getUserId(activity));
                Logger.debug("CpaWebActivity", "展示mAdManager.onAdDisplay");

                Logger.debug("CpaWebActivity",
                    "mUniqueKey:" + CpaWebActivity.getUniqueKey(activity) + "  orderId:" + CpaWebActivity.getTaskBean(activity).getOrder_id());
                CpaWebActivity.setOrderId(activity, CpaWebActivity.getTaskBean(activity).getOrder_id());

                // Submits a 103 task here only when its display event has already been recorded.
                if (CpaWebActivity.getTaskBean(activity) != null
                    && CpaWebActivity.getTaskBean(activity).getTask_type() == 103
                    && CpaWebActivity.getReportedEvents(activity).contains("onAdDisplay")) {
                    CpaWebActivity.submitTask(activity, 103);
                }
                return true;
            }
            return true;
        }
        // Non-mdtec URLs keep the default WebViewClient behaviour.
        return super.shouldOverrideUrlLoading(view, url);
    }
}

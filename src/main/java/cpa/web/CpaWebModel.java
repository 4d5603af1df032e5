/*
 * Turns the query parameters of a URI into an AppInfo2 task record, registers it in AdManager2's
 * shared task and package maps, and then either passes it to AdManager2.beginTask or shows it in a
 * TaskDialog. Both start methods read the same keys through getQueryParam, getQueryInt and
 * getQueryDouble, which log every value they read. Status events and reward reports are sent by
 * UploadTbsStatusTask and RewardTask, each on a new thread; both get the activity back through
 * getActivity. downloadTask holds the last dialog shown, so that cancelTask can dismiss it.
 */
package cpa.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import app.ad.task2.AdManager2;
import app.ad.task2.TaskDialog;
import app.ad.task2.Callback;
import app.ad.task2.util.Logger;
import app.info.AppInfo2;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class CpaWebModel {
    public Activity activity;
    public TaskDialog downloadTask;
    /**
     * Created with the no-argument Handler constructor, so the model must be built on a thread
     * that has a Looper, such as the UI thread; it is shared with every TaskDialog that
     * startDownloadTask creates.
     */
    public Handler handler;

    public CpaWebModel(Activity activity) {
        this.handler = new Handler();
        this.activity = activity;
    }

    /**
     * Returns "" when the parameter is absent or empty, and otherwise the URL-decoded value. If
     * getQueryParameter throws, the initial "" is returned; if decoding throws, the raw value is
     * returned. The result is never null.
     */
    public String getQueryParam(Uri uri, String key) {
        String param = "";
        try {
            param = uri.getQueryParameter(key);
            Logger.e("CpaWebModel", key + ":" + param);
            if (TextUtils.isEmpty(param)) {
                return "";
            }
            return URLDecoder.decode(param);
        } catch (Exception e) {
            e.printStackTrace();
            return param;
        }
    }

    /**
     * An absent or empty value gives 0; otherwise Integer.valueOf parses it, so "12" gives 12.
     * Text such as "1.5", or a number outside the int range, throws NumberFormatException to the
     * caller, because nothing here catches it.
     */
    public int getQueryInt(Uri uri, String name) {
        String queryValue = uri.getQueryParameter(name);
        Logger.e("CpaWebModel", name + ":" + queryValue);
        if (TextUtils.isEmpty(queryValue)) {
            return 0;
        }
        return Integer.valueOf(queryValue).intValue();
    }

    /**
     * Same rule for doubles: a missing value gives 0.0 and "2.5" gives 2.5, while unparsable text
     * throws NumberFormatException. The value is not decoded.
     */
    public final double getQueryDouble(Uri uri, String name) {
        String queryValue = uri.getQueryParameter(name);
        Logger.e("CpaWebModel", name + ":" + queryValue);
        if (TextUtils.isEmpty(queryValue)) {
            return 0.0d;
        }
        return Double.valueOf(queryValue).doubleValue();
    }

    /**
     * Dismisses only a dialog that exists and is showing, so calling it before startDownloadTask
     * or after the dialog has closed has no effect.
     */
    public void cancelTask() {
        if (this.downloadTask != null && this.downloadTask.isShowing()) {
            this.downloadTask.dismiss();
        }
    }

    /**
     * Builds the record and starts it through beginTask with mode 1 and an InstallConfirmListener.
     * That listener can open the record's download link in a browser once the user confirms. The
     * map lookups use the field activity, while beginTask uses the activity parameter.
     */
    public void startDownloadFromUri(Activity activity, Uri uri) {
        AppInfo2 data = new AppInfo2();
        data.setRank(getQueryParam(uri, "activities"));
        data.setKeywords(getQueryParam(uri, "name"));
        data.setIsUpdateInstalled(getQueryInt(uri, "is_update_install"));
        data.setInstallCount(getQueryInt(uri, "duration"));
        data.setDownloadCount(getQueryInt(uri, "sign_duration"));
        data.setBigImage(getQueryParam(uri, "price"));
        data.setPrice(getQueryDouble(uri, "uprice"));
        data.setLink(getQueryParam(uri, "time"));
        data.setUpdateLog(getQueryParam(uri, "exdw"));
        data.setVersion(getQueryParam(uri, "downloadType"));
        data.setRating(getQueryDouble(uri, "usign_price_total"));
        data.setCategory(getQueryParam(uri, "sign_price_total_exdw"));
        data.setScore(getQueryDouble(uri, "uprice_all"));
        data.setSortOrder(getQueryInt(uri, "downloaded"));
        data.setFileSize(getQueryDouble(uri, "exchange"));
        data.setDeveloper(getQueryParam(uri, "price_all_exdw"));
        data.setPriority(getQueryParam(uri, "from"));
        String taskId = getQueryParam(uri, "id");
        data.setTitle(taskId);
        data.setVersionName(getQueryParam(uri, "description"));
        data.setLocale(getQueryParam(uri, "logo"));
        data.setThumbnail(getQueryParam(uri, "download_link"));
        data.setTags(getQueryParam(uri, "size"));
        String pkg = getQueryParam(uri, "package_name");
        data.setPublisher(pkg);
        data.setSubtitle(getQueryParam(uri, "type"));
        data.setDescription(getQueryParam(uri, "price_deep"));
        // Rank is set a second time here, so the "sign_activities" value replaces the "activities"
        // value set at the top.
        data.setRank(getQueryParam(uri, "sign_activities"));
        Map<String, AppInfo2> tasks = AdManager2.getInstance(this.activity).getTasks();
        Map<String, Map<String, String>> packageinfos = AdManager2.getInstance(this.activity).getPackageInfos();
        // Only a record with a non-empty id is stored, and a repeated id replaces the earlier
        // record. The package map keeps the first id and "from" value seen for a package, because
        // an existing key is never overwritten here.
        if (!TextUtils.isEmpty(taskId)) {
            tasks.put(taskId, data);
            if (!(TextUtils.isEmpty(pkg) || packageinfos.containsKey(pkg))) {
                Map<String, String> map = new HashMap();
                map.put("id", taskId);
                map.put("from", data.getPriority());
                packageinfos.put(pkg, map);
            }
        }
        Logger.e("CpaWebModel", "data:" + data.toString());
        AdManager2.getInstance(activity).beginTask(activity, data, 1, new InstallConfirmListener(this, activity, data));
    }

    /**
     * Parses the same keys as startDownloadFromUri, but picks the rank source from isSignType: "1"
     * reads sign_activities, and any other value, including an absent one, reads activities. It
     * never calls beginTask.
     */
    public void startDownloadTask(Uri uri) {
        AppInfo2 data = new AppInfo2();
        if ("1".equals(getQueryParam(uri, "isSignType"))) {
            data.setRank(getQueryParam(uri, "sign_activities"));
        } else {
            data.setRank(getQueryParam(uri, "activities"));
        }
        data.setKeywords(getQueryParam(uri, "name"));
        data.setIsUpdateInstalled(getQueryInt(uri, "is_update_install"));
        data.setInstallCount(getQueryInt(uri, "duration"));
        data.setDownloadCount(getQueryInt(uri, "sign_duration"));
        data.setBigImage(getQueryParam(uri, "price"));
        data.setPrice(getQueryDouble(uri, "uprice"));
        data.setLink(getQueryParam(uri, "time"));
        data.setUpdateLog(getQueryParam(uri, "exdw"));
        data.setVersion(getQueryParam(uri, "downloadType"));
        data.setRating(getQueryDouble(uri, "usign_price_total"));
        data.setCategory(getQueryParam(uri, "sign_price_total_exdw"));
        data.setScore(getQueryDouble(uri, "uprice_all"));
        data.setSortOrder(getQueryInt(uri, "downloaded"));
        data.setFileSize(getQueryDouble(uri, "exchange"));
        data.setDeveloper(getQueryParam(uri, "price_all_exdw"));
        data.setPriority(getQueryParam(uri, "from"));
        String taskId = getQueryParam(uri, "id");
        data.setTitle(taskId);
        data.setVersionName(getQueryParam(uri, "description"));
        data.setLocale(getQueryParam(uri, "logo"));
        data.setThumbnail(getQueryParam(uri, "download_link"));
        data.setTags(getQueryParam(uri, "size"));
        String pkg = getQueryParam(uri, "package_name");
        data.setPublisher(pkg);
        data.setSubtitle(getQueryParam(uri, "type"));
        data.setDescription(getQueryParam(uri, "price_deep"));
        Map<String, AppInfo2> tasks = AdManager2.getInstance(this.activity).getTasks();
        Map<String, Map<String, String>> packageinfos = AdManager2.getInstance(this.activity).getPackageInfos();
        if (!TextUtils.isEmpty(taskId)) {
            tasks.put(taskId, data);
            if (!(TextUtils.isEmpty(pkg) || packageinfos.containsKey(pkg))) {
                Map<String, String> map = new HashMap();
                map.put("id", taskId);
                map.put("from", data.getPriority());
                packageinfos.put(pkg, map);
            }
        }
        Logger.e("CpaWebModel", "data:" + data.toString());
        // A "type" value of "2" skips the dialog, leaving the record only in the maps. Any other
        // value creates a new TaskDialog and replaces the downloadTask reference without
        // dismissing the earlier dialog.
        if (!"2".equals(data.getSubtitle())) {
            this.downloadTask = new TaskDialog(this.activity);
            this.downloadTask.setHandler(this.handler);
            this.downloadTask.show(data, "1".equals(getQueryParam(uri, "isSignType")));
        }
    }

    /**
     * If no installed app can handle the ACTION_VIEW intent, the ActivityNotFoundException is
     * swallowed and nothing else happens.
     */
    public static void openUrl(Activity ctx, String url) {
        try {
            Intent in = new Intent();
            in.setAction("android.intent.action.VIEW");
            in.setData(Uri.parse(url));
            ctx.startActivity(in);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Each call starts its own thread, and nothing limits or joins these threads. A null callback
     * makes the task fall back to TbsStatusCallback.
     */
    public void uploadTbsStatus(String domain, String key, String event, Callback callback) {
        new Thread(new UploadTbsStatusTask(this, domain, key, event, callback)).start();
    }

    /**
     * The RewardTask constructor takes pkg before domain, so the order of the arguments differs
     * from this method's. A null callback falls back to RewardCallback.
     */
    public void reportReward(String domain, String key, String type, String pkg, Callback callback) {
        new Thread(new RewardTask(this, pkg, domain, key, type, callback)).start();
    }

    /**
     * Static accessor that the background tasks use to reach the activity for their AdManager2 and
     * SpUtil lookups.
     */
    public static Activity getActivity(CpaWebModel cpaWebModel) {
        return cpaWebModel.activity;
    }
}

/*
 * Turns the body of a task list HTTP response into AdData entries and hands them on. onSuccess
 * picks one of two JSON layouts by adType: for 1, a flat "data" array plus an optional "jstask"
 * array; for any other value, an array of days that each hold their own "data" list of tasks. Each
 * regular task item is read into two AdData objects. One is returned in the list. The other is put
 * into the ad cache from AsoManager, and its package name is mapped to its id. A "401" code makes
 * the loader call requestAppInit with a refresh callback that holds this handler.
 */
package app.ad.task;

import android.app.Activity;
import android.text.TextUtils;

import com.drabevia.sdk.mdsdk.common.AdData;

import app.util.Logger;
import download.AppUtils;
import app.ad.task.model.TaskModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a task list response. For adType 2 the result goes through the listener's success, empty
 * or failure callbacks. For every other adType the list goes to loader.deliverAdList, even when it is
 * null or only partly filled.
 */
public class AdListResponseHandler extends SafeCallback {
    /**
     * Receives every non-type-2 result through deliverAdList, parses jstask entries through
     * parseTask, and is called with requestAppInit on a "401" code.
     */
    public final AdManager2 loader;
    public final Activity activity;
    public final int adType;
    /**
     * Gets onLoadAdFailure on any transport error and, for adType 2, the success, empty or failure
     * outcome of parsing.
     */
    public final AdLoadCallback2 listener;
    public final int pageNum;
    public final int pageSize;

    public AdListResponseHandler(AdManager2 adLoader, AdLoadCallback2 callback,
                                 Activity activity, int adType,
                                 int pageNum, int pageSize) {
        this.loader = adLoader;
        this.listener = callback;
        this.activity = activity;
        this.adType = adType;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    /**
     * Transport errors skip the adType split: every adType reports onLoadAdFailure here, and
     * deliverAdList is not called.
     */
    @Override
    public void onError(int errorCode, Exception exception) {
        this.listener.onLoadAdFailure();
    }

    /**
     * Returns no parsed object; onSuccess ignores its result argument and parses
     * response.getBody() itself.
     */
    @Override
    public Object parseResult(HttpResponse response) {
        return null;
    }

    @Override
    public void onSuccess(Object result, HttpResponse response) {
        String responseBody = response.getBody();
        Logger.debug("adsdk", "response:" + responseBody);
        // TextUtils.isEmpty treats null and "" alike, so a body-less response ends here before any
        // JSON parsing.
        if (TextUtils.isEmpty(responseBody)) {
            if (this.adType == 2) {
                this.listener.onLoadAdFailure();
            } else {
                this.loader.deliverAdList(this.activity, this.listener, null);
            }
            return;
        }
        // Collects jstask entries first and then regular tasks, in response order; on a
        // JSONException, whatever was added before the error is still delivered for non-type-2
        // requests.
        List<AdData> data = new ArrayList();
        // Entries are only added to these two maps, never removed or replaced: the first item seen
        // with an id keeps the cache slot, and the first id seen with a package keeps the package
        // mapping.
        Map<String, AdData> adCache = AsoManager.getInstance(this.activity).getAdCache();
        Map<String, String> packageMap = AsoManager.getInstance(this.activity).getExtraParams();
        JSONObject jsonObject;
        JSONArray jsonArray;
        JSONArray jsTasks;
        List<TaskModel> list;
        int i;
        JSONObject info;
        TaskModel jsParams;
        AdData adData;
        JSONObject dataItemJson;
        AdData adVipData;
        AdData adData2;
        String packageName;
        // Layout for adType 1: a top-level "data" array of tasks and an optional "jstask" array.
        // Every other adType, 2 included, uses the day-grouped layout further down.
        if (this.adType == 1) {
            try {
                jsonObject = new JSONObject(responseBody);
                if ("401".equals(jsonObject.optString("code"))) {
                    // 401: ask the loader to refresh, then deliver the still empty list
                    this.loader.requestAppInit(this.activity, new HomeRefreshCallback(this), "");
                } else {
                    // getJSONArray throws when "data" is absent or not an array, which jumps to
                    // the outer catch and delivers the list still empty, without reading jstask.
                    jsonArray = jsonObject.getJSONArray("data");
                    // A missing or broken "jstask" array does not stop the regular tasks
                    try {
                        jsTasks = jsonObject.getJSONArray("jstask");
                        list = new ArrayList();
                        if (jsTasks != null && jsTasks.length() > 0) {
                            for (i = 0; i < jsTasks.length(); i++) {
                                // A jstask entry that is not a JSONObject throws
                                // ClassCastException, which the inner catch takes, so the
                                // remaining jstask entries are dropped but those already added
                                // stay.
                                info = (JSONObject) jsTasks.get(i);
                                if (info != null) {
                                    jsParams = this.loader.parseTask(this.activity, info);
                                    list.add(jsParams);
                                    // Each jstask entry becomes an AdData of type "3" carrying
                                    // only logo, name and the TaskModel from parseTask; none of
                                    // these go into the cache.
                                    adData = new AdData();
                                    adData.setType("3");
                                    adData.setLogo(info.optString("logo"));
                                    adData.setJsParamsBean(jsParams);
                                    adData.setName(info.optString("name"));
                                    data.add(adData);
                                }
                            }
                        }
                    } catch (Exception jsTaskError) {
                        jsTaskError.printStackTrace();
                    }
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (i = 0; i < jsonArray.length(); i++) {
                            dataItemJson = (JSONObject) jsonArray.get(i);
                            if (dataItemJson != null) {
                                // adVipData is the copy stored in the ad cache and adData2 the
                                // copy returned in the list; only the cache copy receives
                                // downloaded and download_link.
                                adVipData = new AdData();
                                adData2 = new AdData();
                                adVipData.setActivities(dataItemJson.optString("activities"));
                                adData2.setActivities(dataItemJson.optString("activities"));
                                adVipData.setName(dataItemJson.optString("name"));
                                adData2.setName(dataItemJson.optString("name"));
                                adVipData.setDuration(dataItemJson.optInt("duration"));
                                adData2.setDuration(dataItemJson.optInt("duration"));
                                adVipData.setSign_duration(dataItemJson.optInt("sign_duration"));
                                adData2.setSign_duration(dataItemJson.optInt("sign_duration"));
                                adVipData.setExchange(dataItemJson.optDouble("exchange", 0.0d));
                                adData2.setExchange(dataItemJson.optDouble("exchange", 0.0d));
                                adVipData.setExdw(dataItemJson.optString("exdw"));
                                adData2.setExdw(dataItemJson.optString("exdw"));
                                adVipData.setSign_price_total_exdw(dataItemJson.optString("sign_price_total_exdw"));
                                adData2.setSign_price_total_exdw(dataItemJson.optString("sign_price_total_exdw"));
                                adVipData.setUprice_all(dataItemJson.optDouble("uprice_all", 0.0d));
                                adData2.setUprice_all(dataItemJson.optDouble("uprice_all", 0.0d));
                                adVipData.setPrice(dataItemJson.optString("price"));
                                adData2.setPrice(dataItemJson.optString("price"));
                                adVipData.setPrice_all_exdw(dataItemJson.optString("price_all_exdw", ""));
                                adData2.setPrice_all_exdw(dataItemJson.optString("price_all_exdw", ""));
                                // Defaults to 0 when absent, which together with an installed
                                // package drops the item further down.
                                int downloaded = dataItemJson.optInt("downloaded", 0);
                                adVipData.setDownloaded(downloaded);
                                String adId = dataItemJson.optString("id");
                                adVipData.setId(adId);
                                adData2.setId(adId);
                                adVipData.setDescription(dataItemJson.optString("description"));
                                adData2.setDescription(dataItemJson.optString("description"));
                                adVipData.setFrom(dataItemJson.optString("from"));
                                adData2.setFrom(dataItemJson.optString("from"));
                                adVipData.setSign_description(dataItemJson.optString("sign_description"));
                                adData2.setSign_description(dataItemJson.optString("sign_description"));
                                adVipData.setSign_price(dataItemJson.optString("sign_price"));
                                adData2.setSign_price(dataItemJson.optString("sign_price"));
                                adVipData.setLogo(dataItemJson.optString("logo"));
                                adData2.setLogo(dataItemJson.optString("logo"));
                                adVipData.setDownload_link(dataItemJson.optString("download_link"));
                                adVipData.setSize(dataItemJson.optString("size"));
                                adData2.setSize(dataItemJson.optString("size"));
                                packageName = dataItemJson.optString("package_name", "");
                                adVipData.setPackage_name(packageName);
                                // Only the exact string "SIGN" sets sign to 1; a missing or
                                // different type gives 0.
                                if ("SIGN".equals(dataItemJson.optString("type"))) {
                                    adVipData.setSign(1);
                                    adData2.setSign(1);
                                } else {
                                    adVipData.setSign(0);
                                    adData2.setSign(0);
                                }
                                adData2.setPackage_name(packageName);
                                // optDouble without a fallback yields NaN for a missing key,
                                // unlike exchange and uprice_all above, which default to 0.0.
                                adVipData.setUprice(dataItemJson.optDouble("uprice"));
                                adData2.setUprice(dataItemJson.optDouble("uprice"));
                                adVipData.setUsign_price_total(dataItemJson.optDouble("usign_price_total"));
                                adData2.setUsign_price_total(dataItemJson.optDouble("usign_price_total"));
                                // An item whose downloaded is 0 while its package is already
                                // installed is skipped entirely, neither listed nor cached. For
                                // example, downloaded 0 with the package present drops it, while
                                // downloaded 1 keeps it whether or not the package is installed.
                                if (downloaded == 0 && AppUtils.isAppInstalled(this.activity, packageName)) {
                                } else {
                                    data.add(adData2);
                                    // optString returns "" for a missing id, so id-less items are
                                    // still listed but never cached; an id already in the cache
                                    // keeps its earlier entry and also skips the package mapping.
                                    if (!(adId == null || adId.equals("") || adCache.containsKey(adId))) {
                                        adCache.put(adId, adVipData);
                                        if (!(packageName == null || packageName.equals("") || packageMap.containsKey(packageName))) {
                                            packageMap.put(packageName, adId);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (this.adType == 2) {
                    if (data.size() > 0) {
                        this.listener.onLoadAdSuccess(data);
                    } else {
                        this.listener.onAdEmpty();
                    }
                } else {
                    this.loader.deliverAdList(this.activity, this.listener, data);
                }
                return;
            } catch (JSONException e) {
                if (this.adType == 2) {
                    this.listener.onLoadAdFailure();
                } else {
                    this.loader.deliverAdList(this.activity, this.listener, data);
                }
                e.printStackTrace();
                return;
            }
        }
        // Day-grouped layout, used for every adType other than 1: "data" is an array of days, each
        // with a "time" string and its own "data" task array.
        try {
            jsonObject = new JSONObject(responseBody);
            // Unlike the adType 1 path, a "401" does not stop parsing: requestAppInit is called,
            // and any tasks in the body are still listed and cached.
            if ("401".equals(jsonObject.optString("code"))) {
                this.loader.requestAppInit(this.activity, new TaskRefreshCallback(this), "");
            }
            // optJSONArray returns null for a missing "data", so such a body ends as an empty list
            // (onAdEmpty for adType 2) instead of an error.
            jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (i = 0; i < jsonArray.length(); i++) {
                    info = (JSONObject) jsonArray.get(i);
                    // The day's "time" string is stamped on each of that day's tasks, either as
                    // date or as todayTask.
                    String date = info.optString("time");
                    JSONArray tasks = info.optJSONArray("data");
                    // A day without a task array lists nothing.
                    for (int j = 0; tasks != null && j < tasks.length(); j++) {
                        // optJSONObject returns null for a non-object element, so such elements
                        // are skipped without ending the loop.
                        dataItemJson = tasks.optJSONObject(j);
                        if (dataItemJson != null) {
                            adVipData = new AdData();
                            adData2 = new AdData();
                            adVipData.setActivities(dataItemJson.optString("activities"));
                            adData2.setActivities(dataItemJson.optString("activities"));
                            adVipData.setName(dataItemJson.optString("name"));
                            adData2.setName(dataItemJson.optString("name"));
                            adVipData.setValidTimestamp(dataItemJson.optLong("valid_timestamp"));
                            adData2.setValidTimestamp(dataItemJson.optLong("valid_timestamp"));
                            String adId = dataItemJson.optString("id");
                            adVipData.setFrom(dataItemJson.optString("from"));
                            adData2.setFrom(dataItemJson.optString("from"));
                            adVipData.setUprice(dataItemJson.optDouble("uprice"));
                            adData2.setUprice(dataItemJson.optDouble("uprice"));
                            adVipData.setExchange(dataItemJson.optDouble("exchange", 0.0d));
                            adData2.setExchange(dataItemJson.optDouble("exchange", 0.0d));
                            adVipData.setExdw(dataItemJson.optString("exdw"));
                            adData2.setExdw(dataItemJson.optString("exdw"));
                            // sign_price_total_exdw is read from the day entry, not from the task,
                            // so all tasks of one day carry the same value.
                            adVipData.setSign_price_total_exdw(info.optString("sign_price_total_exdw"));
                            adData2.setSign_price_total_exdw(info.optString("sign_price_total_exdw"));
                            adVipData.setUprice_all(dataItemJson.optDouble("uprice_all", 0.0d));
                            adData2.setUprice_all(dataItemJson.optDouble("uprice_all", 0.0d));
                            // Date fields are split by position: the list copy gets date on every
                            // task but todayTask only on the day's first, and the cache copy gets
                            // the reverse. For a day with three tasks, all three list copies have
                            // date, but only the first has todayTask.
                            if (j == 0) {
                                adVipData.setDate(date);
                                adData2.setTodayTask(date);
                            }
                            adVipData.setTodayTask(date);
                            adData2.setDate(date);
                            adVipData.setId(adId);
                            adData2.setId(adId);
                            adVipData.setSize(dataItemJson.optString("size"));
                            adData2.setSize(dataItemJson.optString("size"));
                            adVipData.setDescription(dataItemJson.optString("description"));
                            adData2.setDescription(dataItemJson.optString("description"));
                            // Every task in this layout is marked as a sign task; no type field is
                            // read.
                            adVipData.setSign(1);
                            adData2.setSign(1);
                            adVipData.setLogo(dataItemJson.optString("logo"));
                            adData2.setLogo(dataItemJson.optString("logo"));
                            adVipData.setPrice(dataItemJson.optString("price"));
                            adData2.setPrice(dataItemJson.optString("price"));
                            // duration and downloaded go only to the cache copy.
                            adVipData.setDuration(dataItemJson.optInt("duration"));
                            adVipData.setSign_duration(dataItemJson.optInt("sign_duration"));
                            adData2.setSign_duration(dataItemJson.optInt("sign_duration"));
                            adVipData.setDownloaded(dataItemJson.optInt("downloaded"));
                            adVipData.setSign_description(dataItemJson.optString("sign_description"));
                            adData2.setSign_description(dataItemJson.optString("sign_description"));
                            adVipData.setSign_activities(dataItemJson.optString("sign_activities"));
                            adData2.setSign_activities(dataItemJson.optString("sign_activities"));
                            adVipData.setDownload_link(dataItemJson.optString("download_link"));
                            adData2.setDownload_link(dataItemJson.optString("download_link"));
                            packageName = dataItemJson.optString("package_name");
                            adVipData.setPackage_name(packageName);
                            adData2.setPackage_name(packageName);
                            // No installed-app check applies here: every object task is listed,
                            // and caching follows the same first-wins rules as the adType 1 path.
                            data.add(adData2);
                            if (!(adId == null || adId.equals("") || adCache.containsKey(adId))) {
                                adCache.put(adId, adVipData);
                                if (!(packageName == null || packageName.equals("") || packageMap.containsKey(packageName))) {
                                    packageMap.put(packageName, adId);
                                }
                            }
                        }
                    }
                }
            }
            // For adType 2, a non-empty list is a success and an empty one (no days, no tasks, or
            // only non-object entries) is reported as onAdEmpty.
            if (this.adType == 2) {
                if (data.size() > 0) {
                    this.listener.onLoadAdSuccess(data);
                } else {
                    this.listener.onAdEmpty();
                }
            } else {
                this.loader.deliverAdList(this.activity, this.listener, data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (this.adType == 2) {
                this.listener.onLoadAdFailure();
            } else {
                this.loader.deliverAdList(this.activity, this.listener, data);
            }
        }
    }
}

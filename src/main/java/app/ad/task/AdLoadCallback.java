/*
 * Turns an ad-list HTTP response into AdData objects and hands them on. The response is handed to
 * the listener or to loader.deliverAdList. onSuccess builds two AdData copies for each JSON item.
 * One copy goes into the list that is passed on. The other is stored in the AsoManager ad cache
 * under the item id, and its package name is mapped to that id in the extra-params map. Type 1
 * reads a flat "data" array and drops items that are not downloaded but already installed. Other
 * types read a "data" array of days, each with a "time" and its own "data" array of items.
 */
package app.ad.task;

import android.app.Activity;
import android.text.TextUtils;

import com.drabevia.sdk.mdsdk.common.AdData;

import download.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the loader, listener, activity and type fixed at construction; adType chooses which
 * response layout onSuccess parses and where the result goes.
 */
public class AdLoadCallback extends SafeCallback {
    public final AdManager2 loader;
    public final AdLoadCallback2 listener;
    public final Activity activity;
    /**
     * Value 1 selects the flat layout; for other values, 2 reports straight to the listener and
     * anything else goes through loader.deliverAdList.
     */
    public final int adType;

    public AdLoadCallback(AdManager2 loader, AdLoadCallback2 listener, Activity activity, int adType) {
        this.loader = loader;
        this.listener = listener;
        this.activity = activity;
        this.adType = adType;
    }

    @Override
    public void onError(int errorCode, Exception exception) {
        // Every transport error ends as a load failure, whatever the error code.
        this.listener.onLoadAdFailure();
    }

    @Override
    public Object parseResult(HttpResponse response) {
        // No result object is produced; onSuccess reads the raw body from the response instead of
        // its result argument.
        return null;
    }

    @Override
    public void onSuccess(Object result, HttpResponse response) {
        String responseBody = response.getBody();
        // A null or empty body is reported as a failure before any map is touched.
        if (TextUtils.isEmpty(responseBody)) {
            this.listener.onLoadAdFailure();
            return;
        }

        List<AdData> adList = new ArrayList<>();
        // Both maps belong to the AsoManager instance, so entries added here outlive this
        // callback; they are only ever added to, never replaced.
        Map<String, AdData> adCache = AsoManager.getInstance(this.activity).getAdCache();
        Map<String, String> extraParams = AsoManager.getInstance(this.activity).getExtraParams();

        if (this.adType == 1) {
            try {
                JSONObject json = new JSONObject(responseBody);
                json.optString("code");
                // getJSONArray throws when "data" is missing or not an array, so such a reply
                // lands in the catch, unlike the optJSONArray read in the day layout.
                JSONArray dataArray = json.getJSONArray("data");

                if (dataArray != null && dataArray.length() > 0) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject item = (JSONObject) dataArray.get(i);
                        if (item == null) continue;

                        // adData1 is the cache copy and alone receives downloaded and
                        // download_link; adData2 is the copy placed in the list that is passed on.
                        AdData adData1 = new AdData();
                        AdData adData2 = new AdData();

                        adData1.setActivities(item.optString("activities"));
                        adData2.setActivities(item.optString("activities"));

                        adData1.setSign_activities(item.optString("sign_activities"));
                        adData2.setSign_activities(item.optString("sign_activities"));

                        adData1.setExchange(item.optDouble("exchange", 0.0));
                        adData2.setExchange(item.optDouble("exchange", 0.0));

                        adData1.setExdw(item.optString("exdw"));
                        adData2.setExdw(item.optString("exdw"));

                        adData1.setSign_price_total_exdw(item.optString("sign_price_total_exdw"));
                        adData2.setSign_price_total_exdw(item.optString("sign_price_total_exdw"));

                        adData1.setUprice_all(item.optDouble("uprice_all", 0.0));
                        adData2.setUprice_all(item.optDouble("uprice_all", 0.0));

                        adData1.setName(item.optString("name"));
                        adData2.setName(item.optString("name"));

                        adData1.setDuration(item.optInt("duration"));
                        adData2.setDuration(item.optInt("duration"));

                        adData1.setSign_duration(item.optInt("sign_duration"));
                        adData2.setSign_duration(item.optInt("sign_duration"));

                        adData1.setPrice(item.optString("price"));
                        adData2.setPrice(item.optString("price"));

                        adData1.setPrice_all_exdw(item.optString("price_all_exdw", ""));
                        adData2.setPrice_all_exdw(item.optString("price_all_exdw", ""));

                        adData1.setExchange(item.optDouble("exchange", 0.0));
                        adData2.setExchange(item.optDouble("exchange", 0.0));

                        adData1.setExdw(item.optString("exdw"));
                        adData2.setExdw(item.optString("exdw"));

                        adData1.setSign_price_total_exdw(item.optString("sign_price_total_exdw"));
                        adData2.setSign_price_total_exdw(item.optString("sign_price_total_exdw"));

                        adData1.setUprice_all(item.optDouble("uprice_all", 0.0));
                        adData2.setUprice_all(item.optDouble("uprice_all", 0.0));

                        // A missing "downloaded" field reads as 0, so the item counts as not
                        // downloaded for the installed-app check below.
                        int downloaded = item.optInt("downloaded", 0);
                        adData1.setDownloaded(downloaded);

                        String adId = item.optString("id");
                        adData1.setId(adId);
                        adData2.setId(adId);

                        adData1.setDescription(item.optString("description"));
                        adData2.setDescription(item.optString("description"));

                        adData1.setFrom(item.optString("from"));
                        adData2.setFrom(item.optString("from"));

                        adData1.setSign_description(item.optString("sign_description"));
                        adData2.setSign_description(item.optString("sign_description"));

                        adData1.setSign_price(item.optString("sign_price"));
                        adData2.setSign_price(item.optString("sign_price"));

                        adData1.setLogo(item.optString("logo"));
                        adData2.setLogo(item.optString("logo"));

                        adData1.setDownload_link(item.optString("download_link"));

                        adData1.setSize(item.optString("size"));
                        adData2.setSize(item.optString("size"));

                        String packageName = item.optString("package_name", "");
                        adData1.setPackage_name(packageName);
                        adData2.setPackage_name(packageName);

                        // optDouble with no fallback gives NaN when "uprice" is absent; the same
                        // holds for usign_price_total.
                        adData1.setUprice(item.optDouble("uprice"));
                        adData2.setUprice(item.optDouble("uprice"));

                        adData1.setUsign_price_total(item.optDouble("usign_price_total"));
                        adData2.setUsign_price_total(item.optDouble("usign_price_total"));

                        // Example: an item with downloaded 0 whose package is installed is dropped
                        // from both the list and the cache; with downloaded 1 it is kept even if
                        // installed.
                        if (downloaded == 0 && AppUtils.isAppInstalled(activity, packageName)) {
                            continue;
                        }

                        // The item is listed before the id check, so an item without an id still
                        // reaches the listener but is never cached.
                        adList.add(adData2);

                        if (adId == null || adId.equals("")) {
                            continue;
                        }

                        // The first item with a given id wins: a later duplicate neither replaces
                        // the cached copy nor adds a package mapping.
                        if (!adCache.containsKey(adId)) {
                            adCache.put(adId, adData1);
                            if (packageName == null || packageName.equals("")) {
                                continue;
                            }

                            // Package mappings are also first-wins: if ids "a" then "b" share
                            // package "p", p stays mapped to "a".
                            if (!extraParams.containsKey(packageName)) {
                                extraParams.put(packageName, adId);
                            }
                        }
                    }
                }

                if (this.adType == 2) {
                    if (adList.size() > 0) {
                        this.listener.onLoadAdSuccess(adList);
                    } else {
                        this.listener.onAdEmpty();
                    }
                } else {
                    // The parsed list goes to loader.deliverAdList even when it is empty.
                    loader.deliverAdList(this.activity, this.listener, adList);
                }
            } catch (JSONException e) {
                if (this.adType == 2) {
                    this.listener.onLoadAdFailure();
                } else {
                    // On a parse error, the items parsed before the failure are still delivered.
                    loader.deliverAdList(this.activity, this.listener, adList);
                }
                e.printStackTrace();
            }
            return;
        }

        // adType != 1 的情况处理
        try {
            JSONObject json = new JSONObject(responseBody);
            // optJSONArray yields null for a missing "data", so such a reply ends as an empty list
            // rather than an error.
            JSONArray dayList = json.optJSONArray("data");

            if (dayList != null && dayList.length() > 0) {
                for (int i = 0; i < dayList.length(); i++) {
                    JSONObject dayItem = (JSONObject) dayList.get(i);
                    // Each day's "time" is stamped onto every item parsed from that day.
                    String date = dayItem.optString("time");
                    JSONArray dataArray = dayItem.optJSONArray("data");

                    // A day without a task array lists nothing.
                    for (int j = 0; dataArray != null && j < dataArray.length(); j++) {
                        JSONObject item = dataArray.optJSONObject(j);
                        if (item == null) continue;

                        AdData adData1 = new AdData();
                        AdData adData2 = new AdData();

                        adData1.setActivities(item.optString("activities"));
                        adData2.setActivities(item.optString("activities"));

                        adData1.setSign_activities(item.optString("sign_activities"));
                        adData2.setSign_activities(item.optString("sign_activities"));

                        adData1.setName(item.optString("name"));
                        adData2.setName(item.optString("name"));

                        adData1.setValidTimestamp(item.optLong("valid_timestamp"));
                        adData2.setValidTimestamp(item.optLong("valid_timestamp"));

                        String adId = item.optString("id");
                        adData1.setUprice(item.optDouble("uprice"));
                        adData2.setUprice(item.optDouble("uprice"));

                        // Example for a day with three items: item 0 gets both date and today-task
                        // on both copies; items 1 and 2 get only today-task on the cache copy and
                        // only date on the list copy.
                        if (j == 0) {
                            adData1.setDate(date);
                            adData2.setTodayTask(date);
                        }

                        adData1.setTodayTask(date);
                        adData2.setDate(date);

                        adData1.setId(adId);
                        adData2.setId(adId);

                        adData1.setSize(item.optString("size"));
                        adData2.setSize(item.optString("size"));

                        adData1.setExchange(item.optDouble("exchange", 0.0));
                        adData2.setExchange(item.optDouble("exchange", 0.0));

                        adData1.setExdw(item.optString("exdw"));
                        adData2.setExdw(item.optString("exdw"));

                        // This value is read from the day object, not the item, so all items of
                        // one day share it.
                        adData1.setSign_price_total_exdw(dayItem.optString("sign_price_total_exdw"));
                        adData2.setSign_price_total_exdw(dayItem.optString("sign_price_total_exdw"));

                        adData1.setUprice_all(item.optDouble("uprice_all", 0.0));
                        adData2.setUprice_all(item.optDouble("uprice_all", 0.0));

                        adData1.setDescription(item.optString("description"));
                        adData2.setDescription(item.optString("description"));

                        adData1.setLogo(item.optString("logo"));
                        adData2.setLogo(item.optString("logo"));

                        adData1.setPrice(item.optString("price"));
                        adData2.setPrice(item.optString("price"));

                        // Duration and downloaded are set only on the cache copy in this layout.
                        adData1.setDuration(item.optInt("duration"));
                        adData1.setSign_duration(item.optInt("sign_duration"));
                        adData2.setSign_duration(item.optInt("sign_duration"));

                        adData1.setDownloaded(item.optInt("downloaded"));

                        adData1.setSign_description(item.optString("sign_description"));
                        adData2.setSign_description(item.optString("sign_description"));

                        adData1.setSign_activities(item.optString("sign_activities"));
                        adData2.setSign_activities(item.optString("sign_activities"));

                        adData1.setDownload_link(item.optString("download_link"));
                        adData2.setDownload_link(item.optString("download_link"));

                        String packageName = item.optString("package_name");
                        adData1.setExchange(item.optDouble("exchange", 0.0));
                        adData2.setExchange(item.optDouble("exchange", 0.0));

                        adData1.setExdw(item.optString("exdw"));
                        adData2.setExdw(item.optString("exdw"));

                        adData1.setSign_price_total_exdw(dayItem.optString("sign_price_total_exdw"));
                        adData2.setSign_price_total_exdw(dayItem.optString("sign_price_total_exdw"));

                        adData1.setUprice_all(item.optDouble("uprice_all", 0.0));
                        adData2.setUprice_all(item.optDouble("uprice_all", 0.0));

                        adData1.setPackage_name(packageName);
                        adData2.setPackage_name(packageName);

                        // This layout has no installed-app filter: every item object of every day
                        // is listed.
                        adList.add(adData2);

                        if (adId == null || adId.equals("")) {
                            continue;
                        }

                        if (!adCache.containsKey(adId)) {
                            adCache.put(adId, adData1);
                            if (packageName == null || packageName.equals("")) {
                                continue;
                            }

                            if (!extraParams.containsKey(packageName)) {
                                extraParams.put(packageName, adId);
                            }
                        }
                    }
                }
            }

            // adType 2 reports an empty list through onAdEmpty; other types pass the list to
            // deliverAdList.
            if (this.adType == 2) {
                if (adList.size() > 0) {
                    this.listener.onLoadAdSuccess(adList);
                } else {
                    this.listener.onAdEmpty();
                }
            } else {
                loader.deliverAdList(this.activity, this.listener, adList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse error here makes type 2 report an empty result rather than a failure; other
            // types get the partial list.
            if (this.adType == 2) {
                this.listener.onAdEmpty();
            } else {
                loader.deliverAdList(this.activity, this.listener, adList);
            }
        }
    }
}

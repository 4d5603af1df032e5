/*
 * Shared singleton that hands feed ads to list rows in registration order. positions, callbacks
 * and shownFlags are parallel lists indexed by the order a position was first registered. feedAds
 * is matched to them by the same index, so the nth distinct position gets the nth loaded ad.
 * showAd registers a row and either delivers at once or starts loadAd. FeedLoadListener then
 * appends results and calls refreshAds, which serves rows not yet shown and loads again while ads
 * are short. destroyAd empties every list and drops the SDK objects so the next load rebuilds
 * them.
 */
package game.ad.feed;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import game.ad.config.AdConfig;
import game.sdk.core.report.AdEventReporter;
import game.sdk.core.util.AppContext;
import game.sdk.core.util.ConfigHelper;

import java.util.ArrayList;
import java.util.List;

public class GameListAdManager {
    /**
     * refreshAds keeps requesting until feedAds reaches this count or the number of registered
     * rows, whichever is larger.
     */
    public int needLoadCount;

    //广告数据视图组件
    public List<TTFeedAd> feedAds = new ArrayList<>();
    public List<FeedAdCallback> callbacks = new ArrayList<>();
    // 需要显示的位置
    public List<Integer> positions = new ArrayList<>();
    // 标志是否显示过
    public List<Boolean> shownFlags = new ArrayList<>();
    public String codeId;

    public TTAdNative adNative;
    public AdSlot adSlot;

    public boolean loading = false;
    /**
     * Retries used by the current request, at most 1. FeedLoadListener increments and resets it.
     */
    public int tryCount = 0;

    public static GameListAdManager instance;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static GameListAdManager getInstance() {
        if (instance == null) {
            synchronized (GameListAdManager.class) {
                if (instance == null) {
                    instance = new GameListAdManager();
                }
            }
        }
        return instance;
    }

    public void setNeedLoadCount(int needLoadCount) {
        this.needLoadCount = needLoadCount;
        // Setting the target starts a request right away.
        loadAd();
    }

    /**
     * Null callbacks are ignored. A repeated position is handed its ad again, and its callback
     * replaces the stored one, so later refreshes go to the row bound last.
     */
    public void showAd(int pos, FeedAdCallback callback) {
        if (callback == null) {
            return;
        }

        // Example: with positions [0, 5, 10], pos 5 gives i = 1, so the row gets feedAds.get(1)
        // once at least 2 ads are loaded.
        int i = positions.indexOf(pos);
        // 该位置已经登记过
        if (i > -1) {
            Log.i("gamesdk_ttListFeedAdM", "showAd position: " + pos + " index: " + i + " size: " + feedAds.size());
            callbacks.set(i, callback);
            // 已经有了广告
            if (feedAds.size() > i) {
                callback.onFeedAdReady(feedAds.get(i));
                shownFlags.set(i, true);
            } else { // 广告为空的
                // While a request is in flight the row just waits. refreshAds serves it when ads
                // arrive.
                if (!loading) {
                    loadAd();
                }
            }
        } else {// 第一次登记的位置
            positions.add(pos);
            callbacks.add(callback);
            shownFlags.add(false);

            // The new entry is last, so the third distinct position gets index 2 and needs three
            // loaded ads.
            int index = positions.indexOf(pos);
            Log.i("gamesdk_ttListFeedAdM", "showAd position: " + pos + " newIndex: " + index + " size: " + feedAds.size());

            if (feedAds.size() > index) {
                callback.onFeedAdReady(feedAds.get(index));
                shownFlags.set(index, true);
            } else {
                if (!loading) {
                    loadAd();
                }
            }
        }
    }

    public void destroyAd() {
        Log.i("gamesdk_ttListFeedAdM", "destroyAd");

        feedAds.clear();
        callbacks.clear();
        positions.clear();
        shownFlags.clear();

        // With these nulled, the next loadAd rebuilds the slot with the current code id and
        // creates a new loader.
        adSlot = null;
        adNative = null;
    }

    public void loadAd() {
        // Cleared before the early returns, so a skipped load never leaves the flag set.
        loading = false;
        // A remote switch, on by default, can turn list ads off entirely.
        boolean gameListAdSwitch = ConfigHelper.getValue("", "game_list_ad_switch", true, boolean.class);
        if (!gameListAdSwitch) {
            Log.d("gamesdk_ttListFeedAdM", "loadAd gameListAdSwitch is false");
            return;
        }

        codeId = AdConfig.getGameListCodeId();
        if (TextUtils.isEmpty(codeId)) {
            Log.d("gamesdk_ttListFeedAdM", "loadAd gameListFeedId is empty");
            return;
        }

        // Built once and cached, so a code id change after this point reaches the slot only after
        // destroyAd.
        if (adSlot == null) {
            adSlot = new AdSlot.Builder().setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(600, 150)
                    .setRewardName("金币") //奖励的名称
                    .setRewardAmount(3)  //奖励的数量
                    .setAdCount(3) //请求广告数量
                    .setUserID("user123")//用户id
                    .build();
        }

        if (adNative == null) {
            try {
                // A creation failure is only printed. The null check below then ends the load
                // without setting loading.
                adNative = TTAdSdk.getAdManager().createAdNative(AppContext.getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (adNative == null) {
            return;
        }

        // Set only when a request is actually sent, so showAd's !loading check waits on a real
        // request.
        loading = true;
        Log.d("gamesdk_ttListFeedAdM", "loadAd mCodeId:" + codeId + " mNeedLoadAdSize: " + needLoadCount);
        adNative.loadFeedAd(adSlot, new FeedLoadListener(this));
    }

    public final void refreshAds() {
        int adSize = feedAds.size();
        int callbackSize = callbacks.size();

        // 更新广告
        if (callbackSize > 0) {
            // Walks ads and rows in step, up to the shorter list. Example: 3 ads and 5 rows serve
            // rows 0 to 2 if not yet shown, and rows 3 and 4 wait for the next load.
            for (int i = 0; i < adSize; i++) {
                if (i >= callbackSize) {
                    break;
                }

                if (!shownFlags.get(i)) { // 未显示的进行设置显示
                    Log.i("gamesdk_ttListFeedAdM", "updateAd position: " + positions.get(i) + " size: " + adSize);
                    callbacks.get(i).onFeedAdReady(feedAds.get(i));
                    shownFlags.set(i, true);
                }
            }
        }

        // 再主动加载
        if (adSize < needLoadCount || adSize < callbackSize) {
            // Example: with needLoadCount 6 and 3 ads, another load starts even when every
            // registered row is already served.
            loadAd();
        }
    }

    public final void reportEvent(byte eventType) {
        // Uses codeId as last assigned in loadAd, and has no label in the slot where the row-level
        // reports pass a second label.
        new AdEventReporter().report("", codeId, "", eventType, "游戏列表信息流", "", "信息流", "今日头条");
    }

    /**
     * Implemented per row. It may be called synchronously from showAd or later from refreshAds.
     */
    public interface FeedAdCallback {
        void onFeedAdReady(TTFeedAd ad);
    }
}

/*
 * Receives the result of GameListAdManager.loadAd's feed request and writes straight into that
 * manager's fields. Both callbacks clear loading first, so a later showAd can start a new request.
 * Errors and empty results share one retry budget in tryCount. A success appends the ads and calls
 * refreshAds to hand them to waiting rows.
 */
package game.ad.feed;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import game.sdk.core.report.AdErrorReport;

import java.util.List;

public class FeedLoadListener implements TTAdNative.FeedAdListener {
    public final GameListAdManager manager;

    public FeedLoadListener(GameListAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(int code, String message) {
        manager.loading = false;
        Log.e("gamesdk_ttListFeedAdM", "loadAd onErrormTTAds.size: " + manager.feedAds.size() + " mTryAdTime: " + manager.tryCount + " code: " + code + " message: " + message);

        // 广告不足时最多重试一次
        if (manager.tryCount < 1 && manager.feedAds.size() < manager.callbacks.size()) {
            manager.tryCount++;
            manager.loadAd();
        } else {
            // Reset so the next independent request again gets one retry.
            manager.tryCount = 0;
            manager.reportEvent((byte) 21);

            AdErrorReport report = new AdErrorReport();
            report.withPlatform();
            report.withAdType();
            report.withAdName("游戏列表信息流");
            report.withCode(code);
            report.withMessage(message);
            report.report();
        }
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> list) {
        manager.loading = false;

        if (list == null || list.size() == 0) {
            Log.d("gamesdk_ttListFeedAdM", "loadAd onFeedAdLoad empty ad");
            // An empty result requests again once, from the same retry budget as an error.
            if (manager.tryCount < 1) {
                // Once the budget is spent, an empty result just stops without the error report
                // onError sends. tryCount stays at 1 until a load with ads, or a final error,
                // resets it.
                manager.tryCount++;
                manager.loadAd();
            }
        } else {
            // Ads reset the retry budget.
            manager.tryCount = 0;
            // Ads are appended, not replaced, so index i of feedAds keeps matching index i of the
            // manager's positions across loads.
            manager.feedAds.addAll(list);

            Log.d("gamesdk_ttListFeedAdM", "loadAd onFeedAdLoad size: " + list.size() + " total: " + manager.feedAds.size());

            manager.refreshAds();
        }
    }
}

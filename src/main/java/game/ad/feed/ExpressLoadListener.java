/*
 * Handles the outcome of an express feed ad request made for GameEndExpressFeedAdManager. A
 * failure is reported twice: as an event through the manager and as a separate error report. A
 * success replaces the manager's stored ads. For requests flagged autoShow, it also shows them
 * right away in the manager's current container.
 */
package game.ad.feed;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import game.sdk.core.report.AdErrorReport;

import java.util.List;

/**
 * Load callback for GameEndExpressFeedAdManager. autoShow is true only when the load came from
 * loadAndShowAd.
 */
public class ExpressLoadListener implements TTAdNative.NativeExpressAdListener {
    /**
     * Fixed per request. When false, loaded ads are only stored in the owner's list.
     */
    public final boolean autoShow;
    public final GameEndExpressFeedAdManager owner;

    public ExpressLoadListener(GameEndExpressFeedAdManager owner, boolean autoShow) {
        this.owner = owner;
        this.autoShow = autoShow;
    }

    @Override
    public void onError(int code, String message) {
        Log.d("gamesdk_ttExpressFeedAd", "loadAd onError code: " + code + " message: " + message);

        // Event code 21 is the same one GameListAdManager reports when a list feed load finally
        // fails.
        GameEndExpressFeedAdManager.dispatchReport(owner, (byte) 21);

        AdErrorReport report = new AdErrorReport();
        report.withPlatform();
        report.withAdType();
        report.withAdName("游戏退出信息流");
        report.withCode(code);
        report.withMessage(message);
        report.report();
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads.isEmpty()) {
            return;
        }

        for (TTNativeExpressAd ad : ads) {
            Log.d("gamesdk_ttExpressFeedAd", "loadAd onNativeAdLoad imageMode: " + ad.getImageMode() + " type:" + ad.getInteractionType());
        }

        // Clearing first makes each successful load replace the previous batch rather than append
        // to it. An empty batch returns early above and keeps the old ads.
        owner.getAds().clear();
        owner.getAds().addAll(ads);

        // A dismissAd since the request dropped the container, so nothing is shown then.
        if (autoShow && owner.getParentContainer() != null) {
            owner.showAd(owner.getParentContainer(), owner.getReportSource(), owner.getBackupCodeId());
        }
    }
}

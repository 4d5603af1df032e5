/*
 * Loads and shows express feed ads for the game-exit screen. requestAd lazily builds one ad slot
 * and one native client, then hands the asynchronous result to ExpressLoadListener with this
 * manager. showAd takes the first held ad, mounts the inflated item view into the caller's
 * container and renders it. GameEndExpressInteractionListener then fills adContainer and reports
 * events through the package-private accessors. parentContainer, reportSource and backupCodeId are
 * shared with those listeners, so showAd or loadAndShowAd must set them before any ad renders or
 * reports.
 */
package game.ad.feed;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.R;

import game.ad.config.AdConfig;
import game.sdk.core.report.AdEventReporter;
import game.sdk.core.util.AppContext;
import game.sdk.core.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds express ads for the game-exit feed. showAd consumes the first held ad. Each load asks for
 * one ad, and each response replaces the held list.
 */
public class GameEndExpressFeedAdManager {
    /**
     * Source label passed into every exit-feed event report; showAd and loadAndShowAd set it.
     */
    public String reportSource;
    /**
     * Code id under which the interaction listener reports shows and clicks to HostAdReporter.
     */
    public String backupCodeId;
    public String codeId;
    /**
     * Built on the first request and reused by every later one.
     */
    public AdSlot adSlot;
    /**
     * Created on the first request. It stays null if creation throws, and the next request tries
     * again.
     */
    public TTAdNative adNative;

    /**
     * Item layout inflated from parentContainer's context. It is null until the first showAd and
     * null again after dismissAd.
     */
    public View adView;
    /**
     * Child of adView that receives the rendered ad view in onRenderSuccess; it is null whenever
     * adView is null.
     */
    public FrameLayout adContainer;
    public ViewGroup parentContainer;

    /**
     * Ads waiting to be shown; showAd removes them from index 0.
     */
    public List<TTNativeExpressAd> ads = new ArrayList<>();

    public GameEndExpressFeedAdManager(String codeId) {
        this.codeId = codeId;
    }

    /**
     * Package-private accessors used by the listeners in this package.
     */
    List getAds() {
        return ads;
    }

    String getReportSource() {
        return reportSource;
    }

    ViewGroup getParentContainer() {
        return parentContainer;
    }

    String getBackupCodeId() {
        return backupCodeId;
    }

    /**
     * These static accessors serve GameEndExpressInteractionListener, which reads the code id and
     * the container and forwards show and click events.
     */
    static String getCodeId(GameEndExpressFeedAdManager instance) {
        return instance.codeId;
    }

    static FrameLayout getAdContainer(GameEndExpressFeedAdManager manager) {
        return manager.adContainer;
    }

    static void dispatchReport(GameEndExpressFeedAdManager manager, byte eventType) {
        manager.reportExitEvent(eventType);
    }

    /**
     * When nothing is held, it hides the container, starts a load and returns false.
     */
    public boolean showAd(ViewGroup parentContainer, String reportSource, String backupCodeId) {
        // The arguments are stored before the empty check, so that dismissAd and the listeners
        // later work against this container and these labels.
        this.parentContainer = parentContainer;
        this.reportSource = reportSource;
        this.backupCodeId = backupCodeId;

        if (ads.isEmpty()) {
            Log.i("gamesdk_ttExpressFeedAd", "showAd error ad is empty and mCodeId: " + codeId);
            this.parentContainer.setVisibility(View.GONE);
            // Starts a background load with showImmediate false; the ad it brings waits for the
            // next showAd.
            loadAd();
            return false;
        }

        // initAdView inflates with parentContainer's context, which is why the container has to be
        // assigned above first.
        if (adView == null) {
            // Inflated once and reused until dismissAd clears it.
            initAdView();
        }

        try {
            TTNativeExpressAd ad = ads.get(0);

            // Removed before rendering, so the same ad is never shown twice, even when render
            // throws.
            ads.remove(0);

            adView.setVisibility(View.VISIBLE);
            // Removing first avoids adding a view that is already a child of this parent.
            this.parentContainer.removeView(adView);
            this.parentContainer.addView(adView);
            this.parentContainer.setVisibility(View.VISIBLE); // 显示

            ad.setExpressInteractionListener(new GameEndExpressInteractionListener(this));

            // The ad's view reaches adContainer only in onRenderSuccess.
            ad.render();

            Log.d("gamesdk_ttExpressFeedAd", "showAd and type: " + ad.getInteractionType() + " mCodeId: " + codeId);
            return true;
        } catch (Exception e) {
            // Any failure while mounting or rendering hides the container and returns false. The
            // ad already taken from the list is not put back.
            e.printStackTrace();
            this.parentContainer.setVisibility(View.GONE); // 错误也隐藏
            Log.e("gamesdk_ttExpressFeedAd", "showAd error and mCodeId: " + codeId + " message: " + e.getMessage());
        }

        return false;
    }

    /**
     * Does nothing when no view was inflated. The next showAd inflates again, and held ads are
     * kept.
     */
    public void dismissAd() {
        if (adView != null) {
            Log.d("gamesdk_ttExpressFeedAd", "dismissAd");
            adView.setVisibility(View.GONE);
            parentContainer.setVisibility(View.GONE);
            parentContainer.removeView(adView);
            adContainer.removeAllViews();
            adContainer = null;
            parentContainer = null;
            adView = null;
        }
    }

    /**
     * The container is stored before the request so that the listener can show into it when the
     * load arrives.
     */
    public void loadAndShowAd(ViewGroup parentContainer, String reportSource, String backupCodeId) {
        Log.d("gamesdk_ttExpressFeedAd", "loadAndShowAd mCodeId:" + codeId);
        this.parentContainer = parentContainer;
        this.reportSource = reportSource;
        this.backupCodeId = backupCodeId;
        // true asks the load listener to show the ad as soon as it arrives, into the container
        // stored above.
        requestAd(true);
    }

    /**
     * Preloads only: a loaded ad is held until showAd consumes it.
     */
    public void loadAd() {
        requestAd(false);
    }

    public void requestAd(boolean showImmediate) {
        Log.d("gamesdk_ttExpressFeedAd", "loadAd mCodeId:" + codeId);
        if (adSlot == null) {
            // Width in dp leaves a 70 dp margin. Example: a 360 dp screen gives 290. A
            // non-positive result falls back to 290.
            float expressWidth = DensityUtils.getScreenWidthDp(AppContext.getContext()) - 70;
            if (expressWidth <= 0) {
                expressWidth = 290;
            }

            if (AdConfig.getPreloadConfig() != null) {
                AdConfig.getPreloadConfig().getAdList();
            }

            // The slot is built once, using the width measured at that moment.
            adSlot = new AdSlot.Builder().setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(expressWidth, 235)
                    .setImageAcceptedSize(600, 150)
                    .build();
        }

        if (adNative == null) {
            try {
                adNative = TTAdSdk.getAdManager().createAdNative(AppContext.getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // No request is made without a native client.
        if (adNative == null) {
            return;
        }

        // The load completes asynchronously. Its outcome goes to ExpressLoadListener together with
        // this manager and the show flag.
        adNative.loadNativeExpressAd(adSlot, new ExpressLoadListener(this, showImmediate));
    }

    /**
     * Requires parentContainer to be set. Inflating with a null root leaves the view unattached,
     * so showAd adds it itself. The item layout's bottom divider is hidden for this feed.
     */
    public final void initAdView() {
        adView = LayoutInflater.from(parentContainer.getContext()).inflate(R.layout.cmgame_sdk_feed_ad_item, null, false);
        adView.findViewById(R.id.cmgame_sdk_ad_bottom_line).setVisibility(View.GONE);
        adContainer = adView.findViewById(R.id.cmgame_sdk_ad_container);
    }

    /**
     * Logs one exit-feed event for this code id with an empty game id and extra. eventType is 1
     * for a show and 2 for a click, as the interaction listener sends them.
     */
    public final void reportExitEvent(byte eventType) {
        new AdEventReporter().report("", codeId, "", eventType, "游戏退出信息流", reportSource, "模板信息流", "今日头条");
    }
}

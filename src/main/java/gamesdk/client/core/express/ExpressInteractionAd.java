/*
 * Loads and shows an interstitial express ad from the ad SDK for one game. It reports each load
 * error, render failure, show, click and dismissal. loadInteraction stores the ad id and game,
 * builds or reuses an AdSlot, and requests one ad; the load callback keeps the first ad, binds the
 * shared interaction listener and renders it. show stores the caller's listener and shows the
 * loaded ad. If no ad is loaded yet, it sets showState to 2 so the ad shows itself once rendering
 * succeeds. Each successful show requests the next ad at once through reloadAd.
 */
package gamesdk.client.core.express;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import gamesdk.client.core.GameAdListener;
import gamesdk.client.core.hook.AdLoadHook;
import game.sdk.core.report.AdErrorReport;
import game.sdk.core.report.AdEventReporter;
import gamesdk.client.core.util.HostAdReporter;
import app.util.Logger;

import java.util.List;

public class ExpressInteractionAd {
    private static final String TAG = "gamesdk_ExpressInterac";

    /**
     * Latest loaded ad. It stays null until the first load callback and is replaced by each later
     * one; showAd checks it for null.
     */
    public TTNativeExpressAd expressAd;
    public AdSlot adSlot;
    public Activity activity;
    public String codeId;
    public String gameId;
    public String gameName;
    public TTAdNative ttAdNative;
    public GameAdListener adListener;
    /**
     * Created lazily by bindListener and shared by every ad this object loads, so the callbacks
     * read the current adListener and gameName fields when they fire.
     */
    public TTNativeExpressAd.AdInteractionListener interactionListener;

    public ExpressInteractionAd(Activity gameActivity) {
        this.activity = gameActivity;
    }

    /**
     * Repeats the last request with the stored ids. Before any load, codeId is null, so
     * loadInteraction logs and returns without requesting.
     */
    public final void reloadAd() {
        loadInteraction(codeId, this.gameId, this.gameName);
    }

    public final void createListener() {

        interactionListener = new TTNativeExpressAd.AdInteractionListener() {

            @Override
            public void onAdDismiss() {
                Log.d(TAG, "onAdDismiss");
                if (adListener != null) {
                    adListener.onAdClose();
                }

                HostAdReporter.reportAdEvent(gameName, 8, 3);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                reportAction((byte) 40);
                Logger.log(TAG, "express onRenderFail:" + code + ":" + msg);
            }

            @Override
            public void onAdShow(View view, int type) {
                reportAction((byte) 1);
                HostAdReporter.reportAdEvent(gameName, 8, 1);
            }

            @Override
            public void onAdClicked(View view, int type) {
                reportAction((byte) 2);
                HostAdReporter.reportAdEvent(gameName, 8, 2);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Only a show requested before any ad was loaded (state 2) shows on render; an ad
                // preloaded after a show (state 1) waits for the next show call. Example: show()
                // with no ad sets 2 and loads, the render succeeds, and showAd runs, sets 1 and
                // shows.
                if (showState == 2) {
                    showAd(activity);
                }
            }

        };
    }

    public void loadInteraction(String adId, String gameId, String gameName) {
        if (TextUtils.isEmpty(adId)) {
            Log.d(TAG, "loadInteraction codeId is empty");
            return;
        }
        Log.d(TAG, "loadInteraction ADId:" + adId);
        if (AdLoadHook.current() != null) {
            AdLoadHook.current().onLoad();
            throw null;
        }
        // The slot is rebuilt only for a new ad id. codeId is assigned just below, right after the
        // first slot is built, so a non-null adSlot implies codeId is set and the equals call has
        // a target.
        if (adSlot == null || !codeId.equals(adId)) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(adId)
                    .setExpressViewAcceptedSize(320.0f, 0f)
                    .setImageAcceptedSize(640, 320)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .build();
        }
        // Stored before the SDK call, so reloadAd and reportAction use this request's ids even if
        // creating the ad native fails.
        codeId = adId;
        this.gameId = gameId;
        this.gameName = gameName;
        // Created once and reused. A creation exception leaves it null and ends this load, so the
        // next load tries again.
        if (ttAdNative == null) {
            try {
                ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (ttAdNative == null) {
            return;
        }

        //请求广告信息
        ttAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String adMessage) {
                Log.d(TAG, "loadInteraction  onError - code: " + code + " message: " + adMessage);
                reportAction((byte) 21);
                AdErrorReport errorReport = new AdErrorReport();
                errorReport.withPlatform();
                errorReport.withAdType();
                errorReport.withAdName("模板插屏");
                errorReport.withCode(code);
                errorReport.withMessage(adMessage);
                errorReport.report();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad is kept, since the slot asks for one. bindListener runs before
                // render so that the render callbacks reach interactionListener.
                if (!ads.isEmpty()) {
                    Logger.log(TAG, "loadInteraction load success express : " + ads.size());

                    expressAd = ads.get(0);
                    bindListener(expressAd);
                    expressAd.render();
                    ads.clear();
                }
            }
        });

    }

    public final void bindListener(TTNativeExpressAd ad) {
        if (ad == null) {
            return;
        }

        if (interactionListener == null) {
            createListener();
        }
        ad.setExpressInteractionListener(interactionListener);
    }

    /**
     * Returns false when no ad is loaded yet; that ad is shown later from onRenderSuccess, so
     * false does not mean nothing will appear.
     */
    public boolean show(GameAdListener listener) {
        this.adListener = listener;
        return showAd(activity);
    }

    // 3: idle, 2: show requested before an ad was loaded, 1: shown
    public int showState = 3;

    /**
     * Showing also starts loading the next ad, and expressAd keeps pointing at the shown ad until
     * that load's callback replaces it.
     */
    public final boolean showAd(Activity activity) {
        Logger.log(TAG, "bindAd");
        if (expressAd == null) {
            showState = 2;
            reloadAd();
            return false;
        }
        try {
            showState = 1;
            expressAd.showInteractionExpressAd(activity);
            reloadAd();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Clears only the activity, listener and ad native; expressAd, adSlot, adListener and the ids
     * remain, and the next bindListener builds a fresh listener.
     */
    public void release() {
        activity = null;
        interactionListener = null;
        ttAdNative = null;
    }

    /**
     * Each event carries gameId twice and the current codeId, so the values come from the latest
     * loadInteraction call.
     */
    public final void reportAction(byte action) {
        new AdEventReporter().report(
                gameId, codeId, "", action,
                "模板插屏", gameId, "模板插屏", "今日头条"
        );
    }
}

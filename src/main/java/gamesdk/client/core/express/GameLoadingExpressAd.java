/*
 * Loads an interstitial express ad for a game's loading screen inside H5GameActivity. It displays
 * the ad once it renders, unless the activity's quit dialog is open. loadInteraction stores the
 * caller's GameAdListener, builds or reuses an AdSlot, creates the ad native once from the
 * activity, and requests one ad. The load callback keeps the first ad, binds the shared listener
 * and renders it, and render success calls showAd. Dismissal is forwarded to the stored listener.
 * Show, click, dismiss and render-failure events are reported as well.
 */
package gamesdk.client.core.express;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.activity.H5GameActivity;

import gamesdk.client.core.GameAdListener;
import gamesdk.client.core.hook.AdLoadHook;
import game.sdk.core.report.AdErrorReport;
import game.sdk.core.report.AdEventReporter;
import gamesdk.client.core.util.HostAdReporter;
import app.util.Logger;

import java.util.List;

/**
 * 游戏加载界面情况插屏广告
 */

public class GameLoadingExpressAd {
    public TTAdNative adNative;
    public AdSlot adSlot;
    public TTNativeExpressAd expressAd;
    /**
     * Built on the first bind and reused for later ads. It reads adListener when each callback
     * fires, so a listener passed to a later load replaces the earlier one.
     */
    public TTNativeExpressAd.AdInteractionListener interactionListener;
    public H5GameActivity activity;
    public GameAdListener adListener;

    public String codeId;
    public String gameId;
    public String gameName;

    public GameLoadingExpressAd(H5GameActivity gameActivity) {
        this.activity = gameActivity;
        gameId = "";
        gameName = "";

    }

    public final void createListener() {
        interactionListener = new TTNativeExpressAd.AdInteractionListener() {

            @Override
            public void onAdDismiss() {
                Log.d("gamesdk_gload_AD", "onAdDismiss");
                // adListener is null when loadInteraction got null or has not run; the host report
                // below still happens.
                if (adListener != null) {
                    adListener.onAdClose();
                }
                HostAdReporter.reportAdEvent(gameName, 11, 3);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                reportAction((byte) 40);
                Logger.log("gamesdk_gload_AD", "express onRenderFail:" + code + ":" + msg);
            }

            @Override
            public void onAdShow(View view, int type) {
                reportAction((byte) 1);
                HostAdReporter.reportAdEvent(gameName, 11, 1);
            }

            @Override
            public void onAdClicked(View view, int type) {
                reportAction((byte) 2);
                HostAdReporter.reportAdEvent(gameName, 11, 2);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Every rendered ad is shown at once, so the load call alone decides when the ad
                // appears.
                showAd();
            }

        };
    }

    public final boolean showAd() {
        Logger.log("gamesdk_gload_AD", "bindAd");
        if (expressAd == null) {
            return false;
        }
        try {
            // With the quit dialog open, the ad is skipped but showAd still returns true. The ad
            // stays in expressAd, and this class shows it only when showAd is called again.
            if (activity.isQuitDialogShowing()) {
                Logger.log("gamesdk_gload_AD", "isQuitDialogIsShowing");
            } else {
                Logger.log("gamesdk_gload_AD", "showGameLooading_EIAD");
                expressAd.showInteractionExpressAd(activity);
            }


        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void loadInteraction(String adId, GameAdListener listener) {

        if (TextUtils.isEmpty(adId)) {
            Log.d("gamesdk_gload_AD", "loadInteraction codeId is empty");
            return;
        }
        // Assigned only after the empty-id check, so a call with an empty id keeps the previous
        // listener.
        adListener = listener;
        Log.d("gamesdk_gload_AD", "loadInteraction ADId:" + adId);
        if (AdLoadHook.current() != null) {
            AdLoadHook.current().onLoad();
            throw null;
        }
        // The slot is rebuilt only for a new ad id. codeId is set right after the first slot is
        // built, so when adSlot is non-null, codeId is non-null.
        if (adSlot == null || !codeId.equals(adId)) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(adId)
                    .setExpressViewAcceptedSize(320.0f, 0f)
                    .setImageAcceptedSize(640, 320)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .build();
        }
        codeId = adId;

        // Created once from the activity and reused. A creation exception leaves it null and ends
        // this load, so a later load tries again.
        if (adNative == null) {
            try {
                adNative = TTAdSdk.getAdManager().createAdNative(activity);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (adNative == null) {
            return;
        }

        //请求广告信息
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String adMessage) {
                Log.d("gamesdk_gload_AD", "loadInteraction  onError - code: " + code + " message: " + adMessage);
                reportAction((byte) 21);
                AdErrorReport errorReport = new AdErrorReport();
                errorReport.withPlatform();
                errorReport.withAdType();
                errorReport.withAdName("游戏加载模板插屏");
                errorReport.withCode(code);
                errorReport.withMessage(adMessage);
                errorReport.report();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty list is ignored. Otherwise only the first ad is kept, and it is bound
                // before render so the render success callback can show it.
                if (!ads.isEmpty()) {
                    Logger.log("gamesdk_gload_AD", "loadInteraction load success express : " + ads.size());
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
     * gameId starts empty and is never set by this class, so reports carry an empty game id unless
     * a caller assigns one.
     */
    public final void reportAction(byte action) {
        new AdEventReporter().report(
                gameId, codeId, "", action,
                "游戏加载模板插屏", gameId, "模板插屏", "今日头条"
        );
    }
}

/*
 * Loads an interstitial express ad for the game list and shows it as soon as it renders. It
 * reports show, click, render-failure and load-error events. loadInteraction builds or reuses an
 * AdSlot for the ad id, creates the ad native once, and requests one ad; the load callback keeps
 * the first ad, binds the shared listener and renders it, and onRenderSuccess calls showAd. There
 * is no show state and no separate show call for callers, so each ad that renders is shown at
 * once. Closing is not passed on to any caller.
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

import gamesdk.client.core.hook.AdLoadHook;
import game.sdk.core.report.AdErrorReport;
import game.sdk.core.report.AdEventReporter;
import gamesdk.client.core.util.HostAdReporter;
import app.util.Logger;

import java.util.List;

public class GameListExpressAd {
    public TTAdNative adNative;
    public AdSlot adSlot;
    public TTNativeExpressAd expressAd;
    public TTNativeExpressAd.ExpressAdInteractionListener expressListener;
    public Activity activity;

    public String codeId;

    /**
     * Both start empty and this class never assigns them again, so reports and host events carry
     * whatever callers write here.
     */
    public String gameId;
    public String gameName;

    public GameListExpressAd(Activity gameActivity) {
        this.activity = gameActivity;
        gameId = "";
        gameName = "";
    }

    /**
     * This listener type has no dismiss callback, so closing the ad produces no report here.
     */
    public final void createListener() {
        expressListener = new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                reportAction((byte) 2);
                HostAdReporter.reportAdEvent(gameName, 10, 2);
            }

            @Override
            public void onAdShow(View view, int type) {
                reportAction((byte) 1);
                HostAdReporter.reportAdEvent(gameName, 10, 1);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                reportAction((byte) 40);
                Logger.log("gamesdk_GL_EI_AD", "express onRenderFail:" + code + ":" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Showing on render makes every successful load display its ad straight away.
                showAd();
            }
        };
    }

    /**
     * Returns false when no ad is loaded or the show throws. Unlike the in-game express ad, it
     * never triggers a reload.
     */
    public final boolean showAd() {
        Logger.log("gamesdk_GL_EI_AD", "bindAd");
        if (expressAd == null) {
            return false;
        }
        try {
            expressAd.showInteractionExpressAd(activity);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void loadInteraction(String adId) {
        if (TextUtils.isEmpty(adId)) {
            Log.d("gamesdk_GL_EI_AD", "loadInteraction codeId is empty");
            return;
        }
        Log.d("gamesdk_GL_EI_AD", "loadInteraction ADId:" + adId);
        if (AdLoadHook.current() != null) {
            AdLoadHook.current().onLoad();
            throw null;
        }
        // The slot is rebuilt only for a new ad id. codeId is set right after the first slot is
        // built, so a non-null adSlot means codeId is non-null here.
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

        // Created once from the activity and reused. A creation exception leaves it null and
        // abandons this load.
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
                Log.d("gamesdk_GL_EI_AD", "loadInteraction  onError - code: " + code + " message: " + adMessage);
                reportAction((byte) 21);
                AdErrorReport errorReport = new AdErrorReport();
                errorReport.withPlatform();
                errorReport.withAdType();
                errorReport.withAdName("游戏列表模板插屏");
                errorReport.withCode(code);
                errorReport.withMessage(adMessage);
                errorReport.report();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty list is ignored and leaves any earlier ad in expressAd. Otherwise the
                // first ad is bound before render so its render callbacks reach expressListener.
                if (!ads.isEmpty()) {
                    Logger.log("gamesdk_GL_EI_AD", "loadInteraction load success express : " + ads.size());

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

        if (expressListener == null) {
            createListener();
        }
        ad.setExpressInteractionListener(expressListener);
    }

    /**
     * Uses the game-list ad name in place of the plain one, so these reports can be told apart
     * from the other express ads.
     */
    public final void reportAction(byte action) {
        new AdEventReporter().report(
                gameId, codeId, "", action,
                "游戏列表模板插屏", gameId, "模板插屏", "今日头条"
        );
    }
}

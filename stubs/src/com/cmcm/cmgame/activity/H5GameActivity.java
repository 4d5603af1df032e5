// Stand-in for the game-center SDK's H5 game page (com.cmcm.cmgame, not served): a WebView with the game (extra
// "url"), the reward video loaded through the Pangle SDK with the ad config's code id, the reward-ad controllers,
// and a quit dialog on back. It holds what the SDK's own page helpers (cmgame.h5.callback) call.
package com.cmcm.cmgame.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import cmgame.h5.callback.RewardVideoAdCallback;
import game.ad.config.AdConfig;

public class H5GameActivity extends Activity {
    WebView webView;
    TTRewardVideoAd rewardVideoAd;
    RewardAdController rewardAdController;
    RewardAdController fallbackRewardAdController;
    boolean showFallbackOnLoad;
    AlertDialog quitDialog;
    final RewardListener rewardAdListener = new RewardListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        if (getIntent().getStringExtra("url") != null) {
            webView.loadUrl(getIntent().getStringExtra("url"));
        }
        TTAdSdk.getAdManager().createAdNative(this).loadRewardVideoAd(slot(getRewardVideoAdId()), new RewardVideoAdCallback(this));
    }

    @Override
    public void onBackPressed() {
        quitDialog = new AlertDialog.Builder(this).setMessage("退出游戏？")
                .setPositiveButton("退出", (d, w) -> finish())
                .setNegativeButton("继续玩", null)
                .show();
    }

    public boolean isQuitDialogShowing() {
        return quitDialog != null && quitDialog.isShowing();
    }

    static AdSlot slot(String codeId) {
        return new AdSlot.Builder().setCodeId(codeId).setRewardName("金币").setRewardAmount(1).setAdCount(1).build();
    }

    public static String getRewardVideoAdId() {
        return AdConfig.config().getRewardVideoId();
    }

    public static void evaluateJs(H5GameActivity activity, String script, ValueCallback<String> callback) {
        activity.webView.evaluateJavascript(script, callback);
    }

    public static void setAdState(H5GameActivity activity, byte state) {
    }

    public static void setRewardVideoAd(H5GameActivity activity, TTRewardVideoAd ad) {
        activity.rewardVideoAd = ad;
        activity.rewardAdController = new RewardAdController(activity, ad);
    }

    public static TTRewardVideoAd getRewardVideoAd(H5GameActivity activity) {
        return activity.rewardVideoAd;
    }

    public static TTRewardVideoAd.RewardAdInteractionListener getRewardAdListener(H5GameActivity activity) {
        return activity.rewardAdListener;
    }

    public static RewardAdController getRewardAdController(H5GameActivity activity) {
        return activity.rewardAdController;
    }

    public static RewardAdController getFallbackRewardAdController(H5GameActivity activity) {
        return activity.fallbackRewardAdController;
    }

    /** Loads the reward video of the config's fallback code id into the fallback controller. */
    public static void loadFallbackRewardAd(final H5GameActivity activity) {
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(slot(AdConfig.config().getRewardVideoFallbackId()),
                new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        activity.showFallbackOnLoad = false;
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        ad.setRewardAdInteractionListener(activity.rewardAdListener);
                        activity.fallbackRewardAdController = new RewardAdController(activity, ad);
                        if (activity.showFallbackOnLoad) {
                            activity.showFallbackOnLoad = false;
                            activity.fallbackRewardAdController.show();
                        }
                    }

                    @Override
                    public void onRewardVideoCached() {
                    }
                });
    }

    /** With no reward ad at hand: loads the fallback and shows it once loaded. */
    public static void showFallbackAd(H5GameActivity activity) {
        activity.showFallbackOnLoad = true;
        loadFallbackRewardAd(activity);
    }

    /** Shows one reward video over the game, or hides it from the game. */
    public static class RewardAdController {
        final H5GameActivity activity;
        final TTRewardVideoAd ad;
        boolean showing;

        RewardAdController(H5GameActivity activity, TTRewardVideoAd ad) {
            this.activity = activity;
            this.ad = ad;
        }

        public void show() {
            showing = true;
            ad.showRewardVideoAd(activity);
        }

        public void hide() {
            showing = false;
        }

        public boolean isShowing() {
            return showing;
        }
    }

    /** A close ends the showing of both controllers. */
    class RewardListener implements TTRewardVideoAd.RewardAdInteractionListener {
        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdVideoBarClick() {
        }

        @Override
        public void onAdClose() {
            for (RewardAdController controller : new RewardAdController[]{rewardAdController, fallbackRewardAdController}) {
                if (controller != null) {
                    controller.showing = false;
                }
            }
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onRewardVerify(boolean verified, int amount, String name) {
        }
    }
}

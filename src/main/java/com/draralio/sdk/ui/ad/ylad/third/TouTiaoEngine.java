/*
 * Loads one ad from TTAdNative for an AdEntity and reports it to a YLAdListener as source ALLI.
 * Both paths share one AdSlot built from the entity's position id and size. A splash loads a
 * template (express) ad and wires its listeners before render(), so show, click, render result and
 * dislike-close all arrive as listener calls. Other positions load a feed ad, copy its text and
 * first image into a single Material, and attach a TTFeedAdView.
 */
package com.draralio.sdk.ui.ad.ylad.third;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad slot's fallback to Pangle (source 20): the splash shows a Pangle template ad's own view,
 * closed by a reason chosen in its dislike dialog;
 * any other position gets a Pangle feed ad as data (drawn by the position's adapter), with a
 * {@link TTFeedAdView} for the rows that let the ad draw itself.
 */
public class TouTiaoEngine {
    public static final int ALLI = 20;
    public final String appid;
    public final Context context;

    public TouTiaoEngine(String appid, Context context) {
        this.appid = appid;
        this.context = context;
    }

    public void request(YLAdListener listener, AdEntity adEntity, AdConstants.AdName adName) {
        // Asks for one ad. The entity's width and height are cast to int, so a fractional size
        // such as 359.7 becomes 359.
        AdSlot slot = new AdSlot.Builder().setCodeId(adEntity.getAdSource().getPsid()).setAdCount(1)
                .setImageAcceptedSize((int) adEntity.getWith(), (int) adEntity.getHeight()).build();
        TTAdNative loader = TTAdSdk.getAdManager().createAdNative(context);
        if (adName == AdConstants.AdName.SPLASH) {
            loader.loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    listener.onError(ALLI, adEntity, message);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    TTNativeExpressAd ad = ads.get(0);
                    // The express ad is stored on the entity before any callback is set, so it
                    // stays reachable even if rendering fails.
                    adEntity.setLoad(ad);
                    // On this path, onSuccess comes only from onRenderSuccess and carries the
                    // rendered view with false. A loaded ad that fails to render reaches the
                    // listener as onError instead.
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            listener.onClick(ALLI, false, adEntity);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            listener.onShow(ALLI, false, adEntity);
                        }

                        @Override
                        public void onRenderFail(View view, String message, int code) {
                            listener.onError(ALLI, adEntity, message);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            listener.onSuccess(ALLI, false, view, adEntity);
                        }
                    });
                    // The dislike dialog needs an Activity. With any other Context no dislike
                    // callback is set, and this path never sends onClose.
                    if (context instanceof Activity) {
                        ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onSelected(int position, String value) {
                                listener.onClose(ALLI, false, adEntity);
                            }

                            // Dismissing the dialog without choosing a reason sends nothing, and
                            // the ad stays.
                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                    // render() is called only after both callbacks are set, so its outcome reaches
                    // the listeners above.
                    ad.render();
                }
            });
            // Returns so that a splash never also starts the feed load below.
            return;
        }
        loader.loadFeedAd(slot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError(ALLI, adEntity, message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                TTFeedAd ad = ads.get(0);
                AdEntity.Material material = new AdEntity.Material();
                material.setTitle(ad.getTitle());
                material.setSubTitle(ad.getDescription());
                // An ad with no images gets a null image instead of failing on get(0).
                material.setImg(ad.getImageList().isEmpty() ? null : ad.getImageList().get(0).getImageUrl());
                List<AdEntity.Material> materials = new ArrayList<>();
                materials.add(material);
                adEntity.setMaterials(materials);
                adEntity.setLoad(ad);
                // The TTFeedAdView lets a row call registerInteraction and have the feed ad take
                // its own clicks and showing.
                adEntity.setAdView(new TTFeedAdView(ad));
                adEntity.setSuccess(true);
                listener.onSuccess(ALLI, true, null, adEntity);
            }
        });
    }
}

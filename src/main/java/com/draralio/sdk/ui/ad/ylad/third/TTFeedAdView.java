/*
 * Draws a Pangle feed ad that TouTiaoEngine has already loaded and attached to the entity.
 * registerInteraction fills the given container with a cropped image of the first material. It
 * then registers the container and clickView with the TTFeedAd, which reports clicks and the ad's
 * first showing back through the listener below.
 */
package com.draralio.sdk.ui.ad.ylad.third;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.draralio.sdk.report.YLReport;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.uibase.util.ImageLoader;

import java.util.Collections;

/**
 * A Pangle feed ad drawn in a row: its image in the row's container, its clicks and first showing
 * taken by Pangle and reported.
 */
public class TTFeedAdView extends AbsAdView {
    public final TTFeedAd ad;

    public TTFeedAdView(TTFeedAd ad) {
        this.ad = ad;
    }

    @Override
    public boolean registerInteraction(boolean isShow, AdEntity adEntity, ViewGroup container, View clickView) {
        // Each call adds its own ImageView, and the container is not cleared first.
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Reads materials.get(0), the single material TouTiaoEngine built. Its image URL is null
        // when the feed ad had no images.
        ImageLoader.load(image, adEntity.getMaterials().get(0).getImg());
        // clickView is passed both as the click list and as the creative-click list, so either
        // callback may fire for it. Both send the same AD_CLICK.
        ad.registerViewForInteraction(container, Collections.singletonList(clickView), Collections.singletonList(clickView),
                new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                        YLReport.instance().report(YLReport.EVENT.AD_CLICK, adEntity);
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                        YLReport.instance().report(YLReport.EVENT.AD_CLICK, adEntity);
                    }

                    @Override
                    public void onAdShow(TTNativeAd ttNativeAd) {
                        // A showing goes to two reporters: YLReport as AD_SHOW, and AdReport's
                        // show tracking for the entity.
                        YLReport.instance().report(YLReport.EVENT.AD_SHOW, adEntity);
                        AdReport.getInstance().reportAdShow(adEntity);
                    }
                });
        // Returns true on every call; nothing here reports a failure.
        return true;
    }
}

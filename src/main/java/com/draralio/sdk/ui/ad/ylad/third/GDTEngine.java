/*
 * Loads one ad from the GDT SDK for an AdEntity and reports the result to a YLAdListener under the
 * source id ALLI. A splash whose context is an Activity goes to GDTRequest. Every other case goes
 * through NativeAD, and the first ad it returns becomes a single Material stored on the entity,
 * together with the raw ad data.
 */
package com.draralio.sdk.ui.ad.ylad.third;

import android.app.Activity;
import android.content.Context;

import com.draralio.sdk.adlib.GDT.GDTRequest;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad slot's fallback to GDT (source 1): the splash shows GDT's own splash view; any other
 * position gets a GDT native ad as data, drawn by the position's adapter.
 */
public class GDTEngine {
    public static final int ALLI = 1;
    public final String appid;
    public final Context context;

    public GDTEngine(String appid, Context context) {
        this.appid = appid;
        this.context = context;
    }

    public void request(YLAdListener listener, AdEntity adEntity, AdConstants.AdName adName) {
        String posId = adEntity.getAdSource().getPsid();
        // The splash path needs an Activity. With any other Context, a splash falls through to the
        // native request below.
        if (adName == AdConstants.AdName.SPLASH && context instanceof Activity) {
            GDTRequest.requestSplash(listener, adEntity, appid, posId, (Activity) context);
            return;
        }
        // loadAD(1) asks for a single ad, which matches the one material built from list.get(0).
        new NativeAD(context, appid, posId, new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeADDataRef> list) {
                NativeADDataRef data = list.get(0);
                AdEntity.Material material = new AdEntity.Material();
                material.setTitle(data.getTitle());
                material.setSubTitle(data.getDesc());
                material.setImg(data.getImgUrl());
                List<AdEntity.Material> materials = new ArrayList<>();
                materials.add(material);
                adEntity.setMaterials(materials);
                // The raw NativeADDataRef is kept on the entity beside the title, description and
                // image URL copied into the material.
                adEntity.setLoad(data);
                adEntity.setSuccess(true);
                // As in TouTiaoEngine's feed path, true goes with a null view here, meaning data
                // only. The Pangle splash instead passes false with a rendered view.
                listener.onSuccess(ALLI, true, null, adEntity);
            }

            @Override
            public void onNoAD(AdError adError) {
                listener.onError(ALLI, adEntity, adError.getErrorMsg());
            }
        }).loadAD(1);
    }
}

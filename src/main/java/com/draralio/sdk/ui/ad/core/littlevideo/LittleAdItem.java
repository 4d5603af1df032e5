/*
 * request asks YLAdRequest for the slot's ad and, on success, copies the fetched ad's fields into
 * the slot object instead of replacing it, so every holder of that reference sees the loaded ad.
 * When the direct source fails, it can hand the same listener to TouTiaoEngine, whose results come
 * back into these methods. destroy only silences the listener; a request already running still
 * fills the slot.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.AdSource;
import com.draralio.sdk.ui.ad.ylad.YLAdRequest;
import com.draralio.sdk.ui.ad.ylad.YLAdSimpleListener;
import com.draralio.sdk.ui.ad.ylad.third.TouTiaoEngine;

/**
 * Fetches the ad of one slot of a list from the ad server, else from Pangle when that is the slot's
 * fallback, and fills it into that slot (the list keeps the slot object), or tells the listener the
 * slot has none.
 */
public class LittleAdItem {
    public boolean destroyed;

    public void request(Activity activity, ViewGroup container, AdEntity slot, AdListener listener) {
        new YLAdRequest().requestAd(slot, new YLAdSimpleListener() {
            @Override
            public void onSuccess(int adAlli, boolean isReq, View view, AdEntity ad) {
                slot.setMaterials(ad.getMaterials());
                slot.setExtraData(ad.getExtraData());
                slot.setShowReports(ad.getShowReports());
                slot.setClickReport(ad.getClickReport());
                slot.setReqId(ad.getReqId());
                slot.setAdSource(ad.getAdSource());
                slot.setSuccess(true);
                slot.setRequesting(false);
                if (!destroyed && listener != null) listener.onAdLoaded(slot);
            }

            @Override
            public void onError(int adAlli, AdEntity adEntity, String msg) {
                AdSource source = slot.getAdSource();
                // Falls back only when the failure came from the direct source (202) and the
                // slot's configured source is TouTiaoEngine's; passing this listener makes that
                // engine's success or error land here too.
                if (adAlli == 202 && activity != null && source != null && source.getAlli() == TouTiaoEngine.ALLI) {
                    new TouTiaoEngine(source.getAppid(), activity).request(this, slot, AdConstants.AdName.LITTLE_VIDEO);
                    return;
                }
                slot.setRequesting(false);
                if (!destroyed && listener != null) listener.onNoAD(slot);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}

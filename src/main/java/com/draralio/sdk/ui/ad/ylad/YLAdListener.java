/*
 * Eight callbacks covering an ad from load to close; only onSuccess carries a view, and only
 * onError carries a message and no isReq.
 */
package com.draralio.sdk.ui.ad.ylad;

import android.view.View;

import com.draralio.sdk.ui.ad.entity.AdEntity;

/**
 * What becomes of an ad request. adAlli is the source (202 direct, 1 GDT, 20 Pangle); isReq true
 * means the ad comes as data to render, false as a ready view.
 */
public interface YLAdListener {
    void onAdEmpty(int adAlli, boolean isReq, AdEntity adEntity);

    void onSuccess(int adAlli, boolean isReq, View view, AdEntity adEntity);

    /**
     * LittleAdItem decides on its fallback from adAlli here.
     */
    void onError(int adAlli, AdEntity adEntity, String msg);

    void onClick(int adAlli, boolean isReq, AdEntity adEntity);

    void onSkip(int adAlli, boolean isReq, AdEntity adEntity);

    void onTimeOver(int adAlli, boolean isReq, AdEntity adEntity);

    void onShow(int adAlli, boolean isReq, AdEntity adEntity);

    void onClose(int adAlli, boolean isReq, AdEntity adEntity);
}

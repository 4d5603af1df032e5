/*
 * Both callbacks get back the requested slot object itself, so the caller can find it in its list.
 */
package com.draralio.sdk.ui.ad.core.listener;

import com.draralio.sdk.ui.ad.entity.AdEntity;

/** The answer for one ad slot: its ad was filled in, or it has none. */
public interface AdListener {
    void onAdLoaded(AdEntity adEntity);

    void onNoAD(AdEntity adEntity);
}

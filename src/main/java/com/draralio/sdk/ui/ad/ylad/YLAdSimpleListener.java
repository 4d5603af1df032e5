/*
 * Every method has an empty body, so a subclass overrides only what it needs, as LittleAdItem does
 * with onSuccess and onError. Events it leaves alone, such as clicks, shows or empty results, are
 * dropped without any effect.
 */
package com.draralio.sdk.ui.ad.ylad;

import android.view.View;

import com.draralio.sdk.ui.ad.entity.AdEntity;

/** A {@link YLAdListener} that ignores every callback; override those wanted. */
public class YLAdSimpleListener implements YLAdListener {
    @Override
    public void onAdEmpty(int adAlli, boolean isReq, AdEntity adEntity) {
    }

    @Override
    public void onSuccess(int adAlli, boolean isReq, View view, AdEntity adEntity) {
    }

    @Override
    public void onError(int adAlli, AdEntity adEntity, String msg) {
    }

    @Override
    public void onClick(int adAlli, boolean isReq, AdEntity adEntity) {
    }

    @Override
    public void onSkip(int adAlli, boolean isReq, AdEntity adEntity) {
    }

    @Override
    public void onTimeOver(int adAlli, boolean isReq, AdEntity adEntity) {
    }

    @Override
    public void onShow(int adAlli, boolean isReq, AdEntity adEntity) {
    }

    @Override
    public void onClose(int adAlli, boolean isReq, AdEntity adEntity) {
    }
}

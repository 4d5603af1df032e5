/*
 * Binds the SPLASH position to YLAdEngine: an ad that comes as data is drawn through
 * ImageAdAdapter, while addViewToUI puts a ready-made ad view into the same container.
 */
package com.draralio.sdk.ui.ad.ylad.engine;

import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.ylad.engine.adapter.ImageAdAdapter;
import com.draralio.sdk.ui.ad.ylad.view.AdFrameLayout;

/**
 * The splash ad: a direct ad's image fills the container; a third-party splash brings its own view,
 * put into the container.
 */
public class SplashAdEngine extends YLAdEngine<AdFrameLayout> {

    public SplashAdEngine() {
        super(AdConstants.AdName.SPLASH);
    }

    @Override
    public RenderAdAdapter<AdFrameLayout> createAdapter() {
        // When no view is held or it has been cleared, the base adapter is used instead.
        if (view == null || view.get() == null) return super.createAdapter();
        return new ImageAdAdapter<>(view.get(), innerListener);
    }

    @Override
    public void addViewToUI(View adView) {
        AdFrameLayout container = view == null ? null : view.get();
        if (container == null || adView == null) return;
        // A view can have only one parent, so it is detached first; otherwise addView would throw.
        if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
        // Earlier content is cleared so the container shows only this ad.
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }
}

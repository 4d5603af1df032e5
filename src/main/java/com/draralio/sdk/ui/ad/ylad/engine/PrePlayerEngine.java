/*
 * Pre-player engine: renders direct ads into an AdRelativeLayout through a PrePlayerAdapter that
 * reports to the engine's inner listener.
 */
package com.draralio.sdk.ui.ad.ylad.engine;

import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.ylad.engine.adapter.PrePlayerAdapter;
import com.draralio.sdk.ui.ad.ylad.view.AdRelativeLayout;

public class PrePlayerEngine extends YLAdEngine<AdRelativeLayout> {

    public PrePlayerEngine() {
        super(AdConstants.AdName.PRE_PLAYER);
    }

    @Override
    public RenderAdAdapter<AdRelativeLayout> createAdapter() {
        // With no live held container it falls back to the base default of null, so renderAd skips
        // drawing.
        if (view == null || view.get() == null) return super.createAdapter();
        return new PrePlayerAdapter(view.get(), innerListener);
    }
}

/*
 * Binds the COLL position to YLAdEngine and renders through ImageAdAdapter into the image view it
 * holds.
 */
package com.draralio.sdk.ui.ad.ylad.engine;

import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.ylad.engine.adapter.ImageAdAdapter;
import com.draralio.sdk.ui.ad.ylad.view.AdImageView;

/** The "cool" position: an image ad shown in an image view. */
public class CoolAdEngine extends YLAdEngine<AdImageView> {

    public CoolAdEngine() {
        super(AdConstants.AdName.COLL);
    }

    @Override
    public RenderAdAdapter<AdImageView> createAdapter() {
        // When no view is held or it has been cleared, the base adapter is used instead.
        if (view == null || view.get() == null) return super.createAdapter();
        return new ImageAdAdapter<>(view.get(), innerListener);
    }
}

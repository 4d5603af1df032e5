/*
 * Implements RenderAdAdapter's onRender with a single image load; the root's type decides where
 * the image goes, and an ad without materials leaves the root untouched.
 */
package com.draralio.sdk.ui.ad.ylad.engine.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;
import com.draralio.sdk.ui.ad.ylad.engine.RenderAdAdapter;
import com.draralio.sdk.uibase.util.ImageLoader;

/**
 * Draws the image of an ad's first material: into the container itself when it is an image view
 * (the "cool" ad), else into an image view filling it (the splash).
 */
public class ImageAdAdapter<V extends View> extends RenderAdAdapter<V> {

    public ImageAdAdapter(V rootView, YLAdListener listener) {
        super(rootView, listener);
    }

    @Override
    public void onRender(V rootView, AdEntity adEntity) {
        if (adEntity.getMaterials() == null || adEntity.getMaterials().isEmpty()) return;
        ImageView image;
        if (rootView instanceof ImageView) {
            image = (ImageView) rootView;
        } else {
            // A root that is not an image view must be a ViewGroup; its children are replaced by
            // one cropping image view that fills it.
            image = new ImageView(rootView.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((ViewGroup) rootView).removeAllViews();
            ((ViewGroup) rootView).addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The root is shown before the image load starts.
        rootView.setVisibility(View.VISIBLE);
        ImageLoader.load(image, adEntity.getMaterials().get(0).getImg());
    }
}

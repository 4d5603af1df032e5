/*
 * Base for drawing one AdEntity into a container view. YLAdEngine sets itself as the engine and
 * calls renderAd, which lets the subclass's onRender fill the container, then reports the show and
 * routes clicks to the listener and the ad jump. Lifecycle calls do nothing by default, except
 * onDestroy, which empties a ViewGroup container.
 */
package com.draralio.sdk.ui.ad.ylad.engine;

import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;

public abstract class RenderAdAdapter<V extends View> {

    public YLAdListener listener;
    public V rootView;
    public YLAdEngine<V> engine;
    public AdEntity entity;

    public RenderAdAdapter(V rootView, YLAdListener listener) {
        this.rootView = rootView;
        this.listener = listener;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Clears the children of the container last rendered into and drops the reference.
     */
    public void onDestroy() {
        // renderAd sets rootView again, so the same adapter can render again after it has been
        // destroyed.
        if (rootView != null) {
            if (rootView instanceof ViewGroup) {
                ((ViewGroup) rootView).removeAllViews();
            }
            rootView = null;
        }
    }

    public abstract void onRender(V rootView, AdEntity adEntity);

    /**
     * Order matters: onShow fires only after onRender returns, and the click listener set here
     * replaces any earlier one on the container. adEntity must be non-null, because its alli code
     * is read.
     */
    public final void renderAd(V container, AdEntity adEntity) {
        this.entity = adEntity;
        this.rootView = container;
        onRender(container, adEntity);
        if (listener != null) {
            listener.onShow(adEntity.getAdAlli(), true, adEntity);
        }
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(adEntity.getAdAlli(), true, adEntity);
                }
                // The listener hears the click before Adjump opens the ad from the clicked view's
                // context.
                Adjump.adJump(v.getContext(), v, adEntity);
            }
        });
    }

    public final void setEngine(YLAdEngine<V> engine) {
        this.engine = engine;
    }
}

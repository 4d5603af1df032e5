// Stand-in for the Pangle ad SDK's native ad: title, description, one image and the logo, made from the slot; the app
// draws it and registers its views, whose clicks and first showing go to the listener it gives.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class TTNativeAd {
    /** A small solid orange PNG: the ad's image. */
    static final String IMAGE = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAQAAAACCAIAAADwyuo0AAAAEElEQVR42mP4WsMARwzIHACdqguJ1ZzctgAAAABJRU5ErkJggg==";

    final AdSlot slot;
    final int index;

    TTNativeAd(AdSlot slot, int index) {
        this.slot = slot;
        this.index = index;
    }

    public String getTitle() {
        return "广告 " + slot.codeId + "-" + index;
    }

    public String getDescription() {
        return "代码位 " + slot.codeId + " 的第 " + index + " 条广告";
    }

    /** 3: a large image. */
    public int getImageMode() {
        return 3;
    }

    /** 3: opens a landing page. */
    public int getInteractionType() {
        return 3;
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(IMAGE));
    }

    /**
     * A plain gray 24x12 bitmap here; Pangle returns its own ad logo.
     */
    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        // Clicks only reach the listener in this stub; Pangle also carries out the ad's action,
        // such as opening its landing page.
        container.setOnClickListener(v -> listener.onAdClicked(v, this));
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        }
        onFirstShow(container, () -> listener.onAdShow(this));
    }

    /** Runs once, when the view is (or next gets) attached to a window. */
    static void onFirstShow(View view, final Runnable shown) {
        if (view.isAttachedToWindow()) {
            view.post(shown);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                shown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}

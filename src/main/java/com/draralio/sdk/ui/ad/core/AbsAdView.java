/*
 * A single abstract hook with no state; a subclass supplies all behaviour and gets the ad, the row
 * container and the view meant to take clicks.
 */
package com.draralio.sdk.ui.ad.core;

import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.entity.AdEntity;

/**
 * The view of an ad that a third-party SDK draws itself; it takes the container and the click view
 * of a row when registerInteraction returns true.
 */
public abstract class AbsAdView {
    public abstract boolean registerInteraction(boolean isShow, AdEntity adEntity, ViewGroup container, View clickView);
}

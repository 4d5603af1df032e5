/*
 * Hands out ad engines. A shared factory is created lazily and builds a new engine on each call,
 * either from an AdConstants.AdName through createEngine or through one typed method per placement
 * that returns the engine already bound to its container view type.
 */
package com.draralio.sdk.ui.ad.ylad;

import android.view.View;

import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.ylad.engine.CoolAdEngine;
import com.draralio.sdk.ui.ad.ylad.engine.IYLAdEngine;
import com.draralio.sdk.ui.ad.ylad.engine.PostPlayerEngine;
import com.draralio.sdk.ui.ad.ylad.engine.PrePlayerEngine;
import com.draralio.sdk.ui.ad.ylad.engine.SplashAdEngine;
import com.draralio.sdk.ui.ad.ylad.engine.YLAdEngine;
import com.draralio.sdk.ui.ad.ylad.view.AdFrameLayout;
import com.draralio.sdk.ui.ad.ylad.view.AdImageView;
import com.draralio.sdk.ui.ad.ylad.view.AdRelativeLayout;

public class AdEngineFactory {

    public static volatile AdEngineFactory instance;

    /**
     * Uses double-checked locking on the volatile field, synchronized on YLAdEngine.class, so
     * concurrent first calls still produce a single factory.
     */
    public static AdEngineFactory getInstance() {
        if (instance == null) {
            synchronized (YLAdEngine.class) {
                if (instance == null) {
                    instance = new AdEngineFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Each call returns a new engine, and that engine loads its slot list from AdConfig in its
     * constructor. A name outside the four cases gets an anonymous engine named SPLASH whose
     * createAdapter stays null, so its direct successes render nothing.
     */
    public YLAdEngine createEngine(AdConstants.AdName adName) {
        switch (adName) {
            case SPLASH:
                return new SplashAdEngine();
            case COLL:
                return new CoolAdEngine();
            case POST_PLAYER:
                return new PostPlayerEngine();
            case PRE_PLAYER:
                return new PrePlayerEngine();
        }
        return new YLAdEngine<View>(AdConstants.AdName.SPLASH) {

        };
    }

    public IYLAdEngine<AdFrameLayout> createSplashEngine() {
        return new SplashAdEngine();
    }

    public IYLAdEngine<AdImageView> createCoolEngine() {
        return new CoolAdEngine();
    }

    public IYLAdEngine<AdRelativeLayout> createPrePlayerEngine() {
        return new PrePlayerEngine();
    }

    public IYLAdEngine<AdRelativeLayout> createPostPlayerEngine() {
        return new PostPlayerEngine();
    }
}

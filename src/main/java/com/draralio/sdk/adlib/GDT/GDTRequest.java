/*
 * Loads a splash ad into a FrameLayout created here and passes the splash SDK's callbacks on to a
 * YLAdListener. The layout's tag holds the remaining countdown from the latest tick, so that on
 * dismissal the code can tell a countdown that ran out from a skip.
 */
package com.draralio.sdk.adlib.GDT;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;
import com.draralio.sdk.ui.ad.ylad.third.GDTEngine;

public class GDTRequest {

    /**
     * Fetches a splash ad into a new FrameLayout. The listener gets that layout only in
     * onADLoaded, and every callback reports GDT as the source and the same ad entity.
     */
    public static void requestSplash(final YLAdListener listener, final AdEntity ad, String appId, String posId, Activity context) {
        final FrameLayout frameLayout = new FrameLayout(context);
        // The tag starts at 5000 ms remaining, so a dismissal that comes before any tick is
        // reported as a skip.
        frameLayout.setTag(5000L);
        // The SplashAD object is not kept anywhere; its callbacks close over the layout, the
        // listener and the ad.
        new SplashAD(context, appId,posId, new SplashADListener() {

            @Override
            public void onADClicked() {
                if (listener != null) {
                    listener.onClick(GDTEngine.ALLI, false, ad);
                }
            }

            @Override
            public void onADDismissed() {
                if (listener != null) {
                    Object object = frameLayout.getTag();
                    if (object instanceof Long) {
                        // For example, a last tick of 400 leads to onTimeOver, and a last tick of
                        // 2300 leads to onSkip.
                        if ((Long) object < 600) { //剩余时间不足600毫秒视为倒计时结束
                            listener.onTimeOver(GDTEngine.ALLI, false, ad);
                        } else {
                            listener.onSkip(GDTEngine.ALLI,false,ad);
                        }
                    } else {
                        // If anything other than a Long has been put in the tag, the dismissal is
                        // treated as a skip.
                        listener.onSkip(GDTEngine.ALLI,false,ad);
                    }
                }
            }

            @Override
            public void onADPresent() {
                if (listener != null) {
                    listener.onShow(GDTEngine.ALLI,false,ad);
                }
            }

            @Override
            public void onADTick(long time) {
                // Each tick overwrites the tag with the time the SDK passes in, and onADDismissed
                // reads it later; no listener is called here.
                frameLayout.setTag(time);
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADLoaded(long time) {
                if (listener != null) {
                    listener.onSuccess(GDTEngine.ALLI, false, frameLayout, ad);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (listener != null) {
                    listener.onError(GDTEngine.ALLI, ad, adError.getErrorMsg());
                }
            }
        }).fetchAndShowIn(frameLayout);
    }
}

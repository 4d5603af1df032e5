// Stand-in for the Pangle ad SDK's feed ad: a native ad (TTNativeAd) loaded by TTAdNative.loadFeedAd.
package com.bytedance.sdk.openadsdk;

public class TTFeedAd extends TTNativeAd {
    TTFeedAd(AdSlot slot, int index) {
        super(slot, index);
    }
}

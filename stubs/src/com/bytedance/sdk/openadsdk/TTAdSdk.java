// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served): its entry point. No network: ads are made from the slot asked for.
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}

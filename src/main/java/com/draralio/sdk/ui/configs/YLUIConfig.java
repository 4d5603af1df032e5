/*
 * A single shared instance whose size array is final and always written in place.
 */
package com.draralio.sdk.ui.configs;

/**
 * Settings of the SDK's pages; the size of the little-video ads (dp), read back by
 * {@link LittleVideoConfig#getAdSize()}.
 */
public class YLUIConfig {
    private static final YLUIConfig instance = new YLUIConfig();
    public final int[] littleAdSize = new int[2];

    public static YLUIConfig getInstance() {
        return instance;
    }

    /**
     * Overwrites both entries in place; for example, (320, 180) gives {320, 180}.
     */
    public void setlittleAdSize(int widthDp, int heightDp) {
        littleAdSize[0] = widthDp;
        littleAdSize[1] = heightDp;
    }
}

/*
 * Adds a dp-to-pixel conversion to the screen helpers it inherits.
 */
package com.draralio.sdk.common.util;

import android.content.Context;

import app.util.DeviceInfo;

/**
 * Screen sizes in pixels (the shared {@link DeviceInfo}'s), and dp to pixels.
 */
public class FSScreen extends DeviceInfo {
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5, cast to 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Converts pixels to dp by dividing by the display density and rounding half up: 100 px at density
 * 3 gives 33.
 */
package com.draralio.sdk.uibase.util;

import android.content.Context;

public class UiUtil {
    public static int px2dip(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Screen width in dp is pixels divided by density; for example, 1080 px at density 3 gives 360.
 */
package game.sdk.core.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DensityUtils {
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density;
    }
}

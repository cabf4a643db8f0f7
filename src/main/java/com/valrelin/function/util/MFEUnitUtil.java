/*
 * Converts dp to whole pixels using the screen density, which is read once and cached for the life
 * of the process.
 */
package com.valrelin.function.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class MFEUnitUtil {

    /**
     * Zero means not yet read. A later density change is not picked up once a value is cached.
     */
    private static float density;

    public static float getDensity(Context context) {
        if (density <= 0) {
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            density = dm.density;
        }
        return density;
    }

    public static int dip2pxInt(Context ctx, float dpValue) {
        final float scale = getDensity(ctx);
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. Example: 10
        // dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28. Negative input rounds toward zero
        // instead: -1 dp at density 2 gives -1.5, which becomes -1.
        return (int) (dpValue * scale + 0.5);
    }

}

/*
 * All four methods give the same result through dp2px; they differ only in name.
 */
package com.didi.bike.utils;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels, rounding to the nearest pixel.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Example: 10dp at density 2.75 is 27.5, which Math.round turns into 28 pixels.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}

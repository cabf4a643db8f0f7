package com.didi.bike.utils;

import android.content.Context;

/**
 * Pixel sizes of dp values; {@link DensityUtils} does the conversion.
 */
public class PixUtil {

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int a(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}

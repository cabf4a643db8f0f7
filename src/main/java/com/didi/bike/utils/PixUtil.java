package com.didi.bike.utils;

import android.content.Context;

/**
 * Pixel sizes of dp values ({@link DensityUtils} does the conversion), and back.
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

    /**
     * The dp value of a pixel size, rounded.
     */
    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

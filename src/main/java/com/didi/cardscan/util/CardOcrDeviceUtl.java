/*
 * Converts dp to whole pixels using a display density cached in a static field, and reads the
 * status bar height from the system dimen resource.
 */
package com.didi.cardscan.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 获取设备信息的工具
 */
public class CardOcrDeviceUtl {
    private static float density = 0.0f;

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // With no system resource id, or when lookup fails, falls back to 25dp in pixels.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            try {
                return resources.getDimensionPixelSize(resourceId);
            } catch (Resources.NotFoundException e) {
                return dip2pxInt(context,25.0f);
            }
        }
        return dip2pxInt(context,25.0f);
    }

    public static float getDensity(Context ctx) {
        // Cached on the first call from whichever context is passed; later calls ignore their
        // context.
        if (density <= 0.0f) {
            Resources resources = ctx.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            density = dm.density;
        }
        return density;
    }

    /**
     * dp转px
     *
     * @param ctx 上下文对象
     * @param dip dp数
     * @return px数
     */
    public static int dip2pxInt(Context ctx, float dip) {
        // Adding 0.5 rounds: density 2.75 and 25dp give 69.25, so 69.
        return (int) (getDensity(ctx) * dip + 0.5);
    }
}

/*
 * Forwards layout size queries to ScreenUtil, so both classes give the same results.
 */
package com.didi.onecar.utils;

import android.content.Context;

/**
 * Sizes for layouts.
 */
public final class UIUtils {
    private UIUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return ScreenUtil.dp2px(context, dp);
    }

    /**
     * Same as dip2px: both round through ScreenUtil.dp2px.
     */
    public static int dip2pxInt(Context context, float dp) {
        return ScreenUtil.dp2px(context, dp);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtil.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtil.getStatusBarHeight(context);
    }
}

package com.didi.onecar.utils;

import android.content.Context;

/**
 * Sizes for layouts; {@code b} is dip2px and {@code c} getStatusBarHeight under their obfuscated
 * names.
 */
public final class UIUtils {
    private UIUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return ScreenUtil.dp2px(context, dp);
    }

    public static int dip2pxInt(Context context, float dp) {
        return ScreenUtil.dp2px(context, dp);
    }

    public static int b(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtil.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtil.getStatusBarHeight(context);
    }

    public static int c(Context context) {
        return getStatusBarHeight(context);
    }
}

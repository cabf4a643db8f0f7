/*
 * Converts dp to pixels with the display density, and reads the screen and status bar sizes from
 * the context's resources.
 */
package com.didi.onecar.utils;

import android.content.Context;

/**
 * Screen sizes and dp conversion.
 */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static int dp2px(Context context, float dp) {
        // Adds 0.5 and truncates, rounding positive values to the nearest pixel: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimen by name; when it is absent the id is 0 and the height is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

/*
 * Screen measures read from the context's resource DisplayMetrics; getScreenWidth and dpToPx are
 * aliases.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Window sizes and dp conversion.
 */
public final class WindowUtil {
    private WindowUtil() {
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return getWindowWidth(context);
    }

    public static int dip2px(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 rounds to nearest for positive dp: 10 dp at density 2.75 is 27.5, plus 0.5
        // gives 28.
        return (int) (dp * metrics.density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getStatusBarHeight(Context context) {
        // An id of 0 means the framework dimen was not found, which gives 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

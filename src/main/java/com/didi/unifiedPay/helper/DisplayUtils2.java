/*
 * Reads screen width and height, density and status bar height, then caches each in a static
 * field. After the first lookup, every call returns the cached value whatever context is passed.
 * Either size getter fills both width and height at once.
 */
package com.didi.unifiedPay.helper;

import android.content.Context;
import android.content.res.Resources;
import android.view.WindowManager;

public class DisplayUtils2 {
    private static Integer screenWidth;
    private static Integer screenHeight;
    private static Float density;
    private static Integer statusBarHeight;

    public static int getScreenWidth(Context context) {
        if (screenWidth != null) {
            return screenWidth;
        }
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = w.getDefaultDisplay().getWidth();
        screenHeight = w.getDefaultDisplay().getHeight();
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight != null) {
            return screenHeight;
        }
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = w.getDefaultDisplay().getWidth();
        screenHeight = w.getDefaultDisplay().getHeight();
        return screenHeight;
    }

    private static float getDensity(Context context) {
        if (density == null) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return density;
    }

    public static int dpToPx(Context context, float dpVal) {
        // Rounds to the nearest pixel: 25dp at density 2.75 gives 68.75 + 0.5 = 69.25, which is
        // truncated to 69.
        return (int) (dpVal * getDensity(context) + 0.5);
    }

    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight != null) {
            return statusBarHeight;
        }
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // When the system dimen cannot be found or read, 25dp converted by the current density is
        // cached instead.
        if (resourceId <= 0) {
            statusBarHeight = dpToPx(context, 25);
            return statusBarHeight;
        }
        try {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
            return statusBarHeight;
        } catch (Resources.NotFoundException notFoundException) {
            statusBarHeight = dpToPx(context, 25);
            return statusBarHeight;
        }

    }

}

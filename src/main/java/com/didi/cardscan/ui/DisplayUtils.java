/*
 * Converts dp values to pixels and finds the status bar height, falling back to 25dp when the
 * system dimension can't be read.
 */
package com.didi.cardscan.ui;

import android.content.Context;
import android.content.res.Resources;

public class DisplayUtils {

    /**
     * Holds -1 until the first call to getDensity, which reads the display density and caches it
     * for all later calls.
     */
    private static float density = -1f;

    public static int dpToPx(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * getDensity(context) + 0.5);
    }

    public static float getDensity(Context context) {
        if (density <= 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return density;
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        Resources res = context.getResources();
        int resourceId = res.getIdentifier(
                "status_bar_height",
                "dimen",
                "android"
        );

        // A resource id of 0 means the platform dimension was not found, so both this branch and
        // the catch fall back to 25dp.
        if (resourceId > 0) {
            try {
                statusBarHeight = res.getDimensionPixelSize(resourceId);
            } catch (Resources.NotFoundException e) {
                statusBarHeight = dpToPx(context, 25);
            }
        } else {
            statusBarHeight = dpToPx(context, 25);
        }

        return statusBarHeight;
    }

}

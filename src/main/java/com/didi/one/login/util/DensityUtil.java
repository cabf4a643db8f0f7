package com.didi.one.login.util;

import android.content.Context;

/**
 * Converts sizes given in dp to pixels of the device's screen.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

package com.didi.hawaii.utils;

import android.content.Context;

/** Screen density and dp to pixel conversion. */
public class DisplayUtils {

    /** Pixels per dp (1 when no context is given). */
    public static float getDensity(Context context) {
        if (context == null) {
            return 1f;
        }
        return context.getResources().getDisplayMetrics().density;
    }

    /** The dp value in whole pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * getDensity(context) + 0.5f);
    }
}

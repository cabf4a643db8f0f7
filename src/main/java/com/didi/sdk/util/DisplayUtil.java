package com.didi.sdk.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Sizes in dp turned into pixels of the screen a context shows on.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}

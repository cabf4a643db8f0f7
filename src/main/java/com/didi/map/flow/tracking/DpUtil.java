/*
 * Converts dp to pixels, rounding half up, with density 1 when the context is null.
 */
package com.didi.map.flow.tracking;

import android.content.Context;

public final class DpUtil {

    private DpUtil() {
    }

    public static int dpToPx(Context context, int dp) {
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}

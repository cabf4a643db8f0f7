/*
 * Converts dp to pixels as dp times the screen density (1 without a context) plus 0.5, truncated;
 * 3dp at density 1.5 gives 5.
 */
package com.didi.sdk.map.mappoiselect.util;

import android.content.Context;

public final class DimenUtil {

    private DimenUtil() {
    }

    public static int dip2px(Context context, int dp) {
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}

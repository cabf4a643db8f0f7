/*
 * Converts between density-independent pixels and device pixels, using the screen density taken
 * from the context.
 */
package com.didi.common.map.util;

import android.content.Context;

public final class SystemUtil {

    private SystemUtil() {
    }

    public static int dip2px(Context context, float dp) {
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds instead of truncating: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, so 5. A null context uses density 1.
        return (int) (dp * density + 0.5f);
    }

    /** Pixels to density-independent pixels on this screen. */
    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}

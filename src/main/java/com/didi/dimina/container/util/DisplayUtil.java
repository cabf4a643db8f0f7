package com.didi.dimina.container.util;

import android.content.res.Resources;

/**
 * Screen units.
 */
public class DisplayUtil {

    private DisplayUtil() {
    }

    /**
     * dp in pixels of this screen, rounded.
     */
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}

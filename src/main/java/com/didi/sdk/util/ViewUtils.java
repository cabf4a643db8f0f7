package com.didi.sdk.util;

import android.content.Context;

/**
 * Measures of the screen that views are laid out against.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** The height of the status bar in pixels; 0 when the system gives none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

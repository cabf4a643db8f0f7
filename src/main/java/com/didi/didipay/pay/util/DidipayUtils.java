package com.didi.didipay.pay.util;

import android.content.Context;

/**
 * Screen metrics and the name of a calling page.
 */
public class DidipayUtils {

    /** The class name of the page (or other context) that called, for tracking. */
    public static String getContextName(Context context) {
        return context == null ? "" : context.getClass().getName();
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** The screen width in pixels. */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

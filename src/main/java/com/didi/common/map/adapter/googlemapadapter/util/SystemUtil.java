package com.didi.common.map.adapter.googlemapadapter.util;

import android.os.Build;

/**
 * Platform checks of the Google map adapter.
 */
public class SystemUtil {

    /** Android 4.4 (API 19) or later. */
    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** Android 3.1 (API 12) or later. */
    public static boolean hasHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }
}

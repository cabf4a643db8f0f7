/*
 * Reports the screen's pixel dimensions as a "widthxheight" string, using a Context stored by
 * init.
 */
package com.didichuxing.mas.sdk.quality.report.helper;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenInfo {
    private static Context context;

    public static void init(Context _context) {
        context = _context;
    }

    public static String getScreenSize() {
        int width = 0, height = 0;

        // Any failure, including a missing init, is swallowed and yields "0x0".
        try {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;
        } catch (Exception ignored) {
        }

        return width + "x" + height;
    }
}

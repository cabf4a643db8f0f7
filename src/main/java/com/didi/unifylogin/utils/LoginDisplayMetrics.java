/*
 * Screen width and density helpers. Width comes from a static override when one is set, and from
 * the live display otherwise. Density is read from the display once and cached.
 */
package com.didi.unifylogin.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class LoginDisplayMetrics {
    private static final String TAG = "LoginDisplayMetrics";
    private static int width;
    private static float density;

    public static int getWidth(Context context) {
        // A width of zero or less means unset, so every call re-reads and logs the display width
        // without storing it until setWidth gives a positive value.
        if(width <= 0) {
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();

            LoginLog.write(TAG + " getWidthPixels:" + dm.widthPixels);

            return dm.widthPixels;
        }else{
            return width;
        }
    }

    public static void setWidth(int w) {
        width = w;
    }

    public static float getDensity(Context context) {
        // A zero density means not yet read; after the first read the context is no longer used.
        if(density <= 0) {
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            density = dm.density;
        }

        return density;
    }
}

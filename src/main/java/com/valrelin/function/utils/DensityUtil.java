/*
 * Converts dp to pixels using the display density, which is read once and cached in a static
 * field.
 */
package com.valrelin.function.utils;

import android.content.Context;

public class DensityUtil {

    private static float density;

    public static float getDensity(Context cnt){
        // Zero means not yet read; the first Context's density is then kept for all later calls.
        if(density <= 0f){
            density = cnt.getResources().getDisplayMetrics().density;
        }

        return density;
    }

    public static int dpToPx(Context cnt, float dp){
        float density = getDensity(cnt);
        // Adding 0.5 before the int cast rounds positive values to nearest: 10dp at density 2.75
        // gives 27.5 + 0.5 = 28px.
        return (int)((dp * density) + 0.5);
    }
}

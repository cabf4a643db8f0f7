/*
 * Reads strings, formatted strings, colors and pixel sizes from the given context's resources; a
 * null context throws.
 */
package com.didi.sdk.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Resource lookups from a context.
 */
public final class ResourcesHelper {
    private ResourcesHelper() {
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * The args fill the string's format specifiers in order, as String.format does.
     */
    public static String formatString(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /**
     * The dimension is rounded to whole pixels.
     */
    public static int getDimensionPixelSize(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }
}

/*
 * Wraps a Context's Resources lookups for strings, colours, dimensions and string arrays. Each
 * helper except getResource falls back to an empty string, 0 or an empty array when getResources()
 * returns null.
 */
package com.didi.bike.utils;

import android.content.Context;
import android.content.res.Resources;

public class BikeResourceUtil {

    public static String getString(Context context, int id) {
        Resources resources = context.getResources();
        if (resources != null) {
            return resources.getString(id);
        }

        return "";
    }

    public static Resources getResource(Context context) {
        // Unlike the other helpers, this returns getResources() directly with no fallback.
        return context.getResources();
    }


    public static String getString(Context context, int id, String v) {
        Resources resources = context.getResources();
        if (resources != null) {
            // v fills the format arguments of the string resource, for a resource with one
            // placeholder.
            return resources.getString(id, v);
        }

        return "";
    }

    public static int getColor(Context context, int id) {
        Resources resources = context.getResources();
        if (resources != null) {
            // Uses the theme-less getColor(int). The fallback 0 is fully transparent as an ARGB
            // colour.
            return resources.getColor(id);
        }

        return 0;
    }

    /**
     * The dimension is converted to whole pixels for the current display density.
     */
    public static int getDimensionPixelSize(Context context, int id) {
        Resources resources = context.getResources();
        if (resources != null) {
            return resources.getDimensionPixelSize(id);
        }

        return 0;
    }

    public static String[] getStringArray(Context context, int id) {
        Resources resources = context.getResources();
        if (resources != null) {
            return resources.getStringArray(id);
        }

        return new String[0];
    }

}

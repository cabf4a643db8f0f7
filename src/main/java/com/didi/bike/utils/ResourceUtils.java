/*
 * Reads strings and colors through a context's Resources, and returns an empty string or 0 when
 * getResources gives null.
 */
package com.didi.bike.utils;

import android.content.Context;
import android.content.res.Resources;

public class ResourceUtils {

    /**
     * The context itself is not checked; a null context fails at getResources.
     */
    public static String getString(Context context, int resId) {
        String ret = "";

        Resources resources = context.getResources();
        if (resources != null) {
            return resources.getString(resId);
        }

        return ret;
    }

    public static String getString(Context context, int resId, String arg) {
        String ret = "";

        Resources resources = context.getResources();
        if (resources != null) {
            // arg fills the format placeholder of the string resource.
            return resources.getString(resId, arg);
        }

        return ret;
    }

    public static int getColor(Context context, int resId) {
        Resources resources = context.getResources();
        if (resources != null) {
            return resources.getColor(resId);
        }

        return 0;
    }

}

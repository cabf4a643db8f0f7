/*
 * Declares a resource hook for activities whose body is empty, so calling it has no effect.
 */
package com.didi.virtualapk.util;

import android.content.Context;

public class PluginUtil {

    public static void hookActivityResources(Context context, String resPathKey) {
    }

}

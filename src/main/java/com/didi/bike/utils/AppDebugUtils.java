/*
 * Tells whether the app is built debuggable by reading FLAG_DEBUGGABLE from its ApplicationInfo,
 * and caches the answer after the first successful read.
 */
package com.didi.bike.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppDebugUtils {

    private static Boolean cachedDebuggable;

    /**
     * 判断当前App是否为debuggable状态
     */
    public static boolean isDebuggable(Context context) {
        if (cachedDebuggable != null) return cachedDebuggable;

        // A null context or ApplicationInfo returns false without caching, so a later call with a
        // valid context still computes the real value.
        if (context == null) return false;
        if (cachedDebuggable == null) {
            ApplicationInfo info = context.getApplicationInfo();
            if (info == null) return false;
            cachedDebuggable = ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        return cachedDebuggable;
    }
}

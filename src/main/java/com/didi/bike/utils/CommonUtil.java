/*
 * Reports whether the app is debuggable from FLAG_DEBUGGABLE. The first successful read is cached
 * in a static field; a null context or ApplicationInfo returns false without caching.
 */
package com.didi.bike.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class CommonUtil {
    private static Boolean isDebuggable;

    //是否 debug 包
    public static boolean isDebugBuild(Context ctx) {
        if (isDebuggable != null) {
            return isDebuggable;
        }
        if (ctx == null) {
            return false;
        }
        if (isDebuggable == null) {
            ApplicationInfo appInfo = ctx.getApplicationInfo();
            if (appInfo == null) {
                return false;
            }
            isDebuggable = (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }
        return isDebuggable;
    }
}

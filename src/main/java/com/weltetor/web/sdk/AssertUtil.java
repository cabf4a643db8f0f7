/*
 * Debug-only assertions: syncIsDebug reads the app's debuggable flag once, and after that
 * assertTrue throws AssertionError on a false condition only in debuggable builds.
 */
package com.weltetor.web.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AssertUtil {

    private static boolean isDebug = false;

    public static void syncIsDebug(Context context) {
        try {
            // Any failure here leaves isDebug false, so assertions stay off.
            isDebug = null != context.getApplicationInfo()
                    && (context.getApplicationInfo().flags
                    & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable e) {

        }
    }

    public static void assertTrue(boolean cond, String message) {
        if (isDebug && !cond) {
            throw new AssertionError(message);
        }
    }
}

/*
 * Records once, from the application's flags, whether the app is debuggable; init must receive a
 * Context before the flag means anything.
 */
package com.weltetor.web.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtils {

    private static boolean sApplicationInDebug;

    public static void init(Context context) {
        try {
            // Any failure reading ApplicationInfo is swallowed, which leaves the flag false.
            sApplicationInDebug = context.getApplicationInfo() != null &&
                    (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable e) {
            // swallow
        }
    }

}

// Replacement for the face base SDK's context holder (its root package came without files).
package com.didichuxing.dfbasesdk;

import android.content.Context;

/**
 * Holds the application context for the base SDK's helpers (log upload, requests).
 */
public final class AppContextHolder {

    private static volatile Context appContext;

    private AppContextHolder() {
    }

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getAppContext() {
        return appContext;
    }
}

// Replacement for the foundation library's context holder (its package came without files): keeps
// the application context it is given.
package com.didi.foundation.app;

import android.content.Context;

public final class AppContextHolder {
    private static volatile Context sContext;

    private AppContextHolder() {
    }

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}

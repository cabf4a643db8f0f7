// Replacement for the SDK helper's context holder (its package came without files): keeps the
// application context it is given.
package com.didi.sdk.helper;

import android.content.Context;

public final class SdkContext {
    private static volatile Context sContext;

    private SdkContext() {
    }

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}

/*
 * Stores an application context once, on the first init call.
 */
package com.didi.raven.util;

import android.content.Context;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppContextInitializer {

    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static Context appContext;

    public static void init(Context context) {
        init(context, true);
    }

    public static void init(Context context, boolean isMainProcess) {
        // Only the first call has any effect. The flag is set before the null check, so a null
        // first context throws and later calls still do nothing.
        if (!initialized.getAndSet(true)) {
            checkNotNull(context);
            appContext = context.getApplicationContext();
            // Falls back to the given context itself when it has no application context.
            appContext = appContext != null ? appContext : context;
        }
    }

    private static <T> T checkNotNull(T value) {
        return Objects.requireNonNull(value);
    }
}

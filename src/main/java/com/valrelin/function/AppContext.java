/*
 * Keeps the Application in a static field for code that has no Context at hand. Only the first
 * init with a non-null value takes effect, and later calls are ignored.
 */
package com.valrelin.function;

import android.app.Application;

public class AppContext {

    private static Application application;

    public static void init(Application application) {
        if (!isInit()) {
            AppContext.application = application;
        }
    }

    public static boolean isInit() {
        if (application == null) {
            return false;
        }
        return true;
    }

    public static Application getApplication() {
        return application;
    }
}

// Replacement: the name under which the browser core's test pages and the app's render process
// start D6Manager.
package com.weltetor.d6.sdk;

import android.app.Application;

import com.weltetor.d6.core.D6Manager;

/**
 * Twin of {@link D6Manager}.
 */
public class D6SDK extends D6Manager {

    /**
     * In the browser core's render process: writes the core's crashes where the main process
     * uploads them from ({@link #initCrashReporter(Application)}).
     */
    public static void initCrashHandlerInRenderPro(Application application) {
        initCrashReporter(application);
    }
}

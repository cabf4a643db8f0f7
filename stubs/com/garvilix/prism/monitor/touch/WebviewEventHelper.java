// Replacement for the prism test tool's web-view monitor (its package came without a file): once
// started, the app's web views can be watched from a debugger for the test session.
package com.garvilix.prism.monitor.touch;

import android.webkit.WebView;

public final class WebviewEventHelper {

    private static volatile boolean sMonitoring;

    private WebviewEventHelper() {
    }

    /** Starts the monitor; a second call does nothing. */
    public static synchronized void startMonitor() {
        if (sMonitoring) {
            return;
        }
        WebView.setWebContentsDebuggingEnabled(true);
        sMonitoring = true;
    }

    public static boolean isMonitoring() {
        return sMonitoring;
    }
}

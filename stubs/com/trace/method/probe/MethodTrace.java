// Stand-in for the build-time method-trace probe (an outside instrumentation tool): it closes a
// traced section by logging its name and the time since the previous mark.
package com.trace.method.probe;

import android.os.SystemClock;
import android.util.Log;

public final class MethodTrace {

    private static long lastMark = SystemClock.elapsedRealtime();

    private MethodTrace() {
    }

    public static synchronized void end(String section) {
        long now = SystemClock.elapsedRealtime();
        Log.d("MethodTrace", "end " + section + " +" + (now - lastMark) + "ms");
        lastMark = now;
    }
}

/*
 * Records once, at init, whether the app counts as debuggable, then reports that flag, or whether
 * a debugger is attached.
 */
package com.didi.onecar.trace.system;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class DebugInfo {
    private static AtomicBoolean sDebuggable = new AtomicBoolean(false);

    public static void init(Context context) {
        try {
            // True when the application's debuggable flag is set; otherwise falls back to whether
            // a fixed log tag is enabled at DEBUG level.
            boolean debuggable = ((0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)));
            if (!debuggable) {
                debuggable = Log.isLoggable("didi", Log.DEBUG);
            }
            // On any exception the flag keeps its previous value, which is false until it is first
            // set.
            sDebuggable.set(debuggable);
        } catch (Exception ex) {
        }
    }

    public static boolean isDebuggable() {
        return sDebuggable.get();
    }

    public static boolean isDebuggerConnected() {
        return Debug.isDebuggerConnected();
    }
}

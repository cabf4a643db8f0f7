package com.didi.hawaii.utils;

import android.app.Application;

/**
 * The clock and identity of the app, for the map and navigation engine code.
 */
public final class HWSystem {

    private HWSystem() {
    }

    /** Milliseconds since 1970. */
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** The name of this app's process, which for the main process is its package name. */
    public static String getPackageName() {
        String name = Application.getProcessName();
        return name == null ? "" : name;
    }
}

package com.didichuxing.tracklib.util;

import android.util.Log;

/**
 * The track library's log lines, written to Logcat.
 */
public final class LogUtil {
    private static final String TAG = "TrackLib";

    private LogUtil() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        log(TAG, msg);
    }
}

package com.didi.security.wireless;

import android.util.Log;

/**
 * The security module's log lines, under "WSG-" and the tag.
 */
final class Logger {

    private Logger() {
    }

    static void i(String tag, String msg) {
        Log.i("WSG-" + tag, msg);
    }

    static void e(String tag, String msg) {
        Log.e("WSG-" + tag, msg);
    }
}

/*
 * Writes messages to logcat at four levels under the fixed tag d6Webkit, each gated by one static
 * flag; the parameter named tag is the message text.
 */
package com.weltetor.web.core;

import android.util.Log;

/**
 * 描述: 日志总开关
 */
public class D6Log {

    /**
     * Starts true and has no setter in this class, so every call logs.
     */
    private static boolean sLogEnable = true;

    public static void verbose(String tag) {
        if (sLogEnable) {
            Log.v("d6Webkit", tag);
        }
    }

    public static void info(String tag) {
        if (sLogEnable) {
            Log.i("d6Webkit", tag);
        }
    }

    public static void debug(String tag) {
        if (sLogEnable) {
            Log.d("d6Webkit", tag);
        }
    }

    public static void error(String tag) {
        if (sLogEnable) {
            Log.e("d6Webkit", tag);
        }
    }
}

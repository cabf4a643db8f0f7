/*
 * Static logging facade. Messages go to an injected ILog when one is set; otherwise they go to
 * android.util.Log, but only while debug is true. With neither set, messages are dropped.
 * setLogImpl and setDebug change global state for every caller.
 */
package com.didi.didipay.pay.util;

import android.util.Log;

public class DidipayLog {

    private DidipayLog() {
    }

    /**
     * The tagless d and e overloads log under this tag.
     */
    @Deprecated
    public static final String DEFAULT_TAG = "DiDiPay";

    private static ILog logImpl;
    private static boolean debug = false;

    public static void setLogImpl(ILog logImpl) {
        DidipayLog.logImpl = logImpl;
    }

    public static void setDebug(boolean debug) {
        DidipayLog.debug = debug;
    }

    @Deprecated
    public static void d(String msg) {
        DidipayLog.d(DEFAULT_TAG, msg);
    }

    @Deprecated
    public static void e(String msg) {
        DidipayLog.e(DEFAULT_TAG, msg);
    }

    public static void v(String tag, String msg) {
        // An injected logImpl always wins, whatever the debug flag; Log.v is reached only when no
        // logImpl is set and debug is true. The other levels follow the same rule.
        if (logImpl == null && debug) {
            Log.v(tag, msg);
        } else if (logImpl != null) {
            logImpl.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (logImpl == null && debug) {
            Log.d(tag, msg);
        } else if (logImpl != null) {
            logImpl.d(tag, msg);
        }

    }

    public static void i(String tag, String msg) {
        if (logImpl == null && debug) {
            Log.i(tag, msg);
        } else if (logImpl != null) {
            logImpl.i(tag, msg);
        }

    }

    public static void w(String tag, String msg) {
        if (logImpl == null && debug) {
            Log.w(tag, msg);
        } else if (logImpl != null) {
            logImpl.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (logImpl == null && debug) {
            Log.e(tag, msg);
        } else if (logImpl != null) {
            logImpl.e(tag, msg);
        }

    }

}

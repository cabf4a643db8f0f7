/*
 * Forwards info and debug messages unchanged to android.util.Log.
 */
package com.didi.sdk.payment.util;

import android.util.Log;

@Deprecated
public class LogUtils {

    /**
     * 显示调试信息
     */
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * 显示调试信息
     */
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}

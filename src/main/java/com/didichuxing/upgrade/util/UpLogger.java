/*
 * Forwards debug and error messages to android.util.Log only while the static flag set by
 * setCanLogger is true; it starts false.
 */
package com.didichuxing.upgrade.util;

import android.util.Log;

public class UpLogger {

    private static boolean canLogger = false;

    public static void setCanLogger(boolean b) {
        canLogger = b;
    }

    public static void d(String TAG, String msg){
        if (canLogger) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String TAG, String msg){
        if (canLogger) {
            Log.e(TAG, msg);
        }
    }
}

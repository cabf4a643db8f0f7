/*
 * Thin wrappers over Android Log: the plain forms use the fixed tag "LegoSdk", the WithTag forms
 * take the caller's tag.
 */
package com.didi.bike.cms.util;

import android.util.Log;

public class LegoLog {
    private LegoLog() {
    }

    public static void logDebug(String msg) {
        logDebugWithTag("LegoSdk", msg);
    }

    public static void logDebugWithTag(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logError(String msg) {
        logErrorWithTag("LegoSdk", msg);
    }

    public static void logErrorWithTag(String tag, String msg) {
        Log.e(tag, msg);
    }
}

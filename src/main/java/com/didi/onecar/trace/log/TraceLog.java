/*
 * Static helpers that write debug and error messages to the Android log under one fixed tag.
 */
package com.didi.onecar.trace.log;

import android.util.Log;

public class TraceLog {
    
    private static final String TAG = "onecar";
    public static void d(String info) {
        Log.d(TAG, info);
        
    }
    
    public static void e(String info) {
        Log.e(TAG, info);
    }
}

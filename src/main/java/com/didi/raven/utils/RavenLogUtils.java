package com.didi.raven.utils;

import android.util.Log;

public class RavenLogUtils {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}

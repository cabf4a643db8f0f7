/*
 * Keeps strings by key in one private preferences file that all four methods use. Writes go
 * through apply, so they return before the value reaches disk.
 */
package com.didi.payment.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings that Hummer pages keep across launches, by key, in one preferences file.
 */
public class SharedStorage {

    private static final String FILE_NAME = "pay_shared_storage";

    /**
     * Looks the file up again on each call, through the application context rather than the
     * caller's.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String get(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}

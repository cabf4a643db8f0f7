/*
 * Stores booleans, strings and ints under keys in one private preferences file. The file is opened
 * again through the application context on each call, and puts use apply, so they return before
 * the write reaches disk.
 */
package com.didi.payment.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The pay part's own preferences: flags, strings and numbers kept under a key in one file.
 */
public class PreferenceUtil {

    private static final String FILE_NAME = "pay_preferences";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** 0 when the key is unset. */
    public static int getInt(Context context, String key) {
        // getInt does not convert, so a key that holds a boolean or string here makes
        // SharedPreferences throw ClassCastException.
        return prefs(context).getInt(key, 0);
    }
}

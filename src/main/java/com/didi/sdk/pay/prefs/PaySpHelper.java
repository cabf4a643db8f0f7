/*
 * Reads and writes booleans in the "payment" SharedPreferences file, which is opened on first use
 * and cached in a static field, so every later call uses the file opened through the first call's
 * Context.
 */
package com.didi.sdk.pay.prefs;

import android.content.Context;
import android.content.SharedPreferences;

@Deprecated
public class PaySpHelper {

    private static SharedPreferences sp;
    private static String spName = "payment";

    public static void putBoolean(Context context, String key,
                                  boolean value) {
        if (sp == null) {
            sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
        // commit writes synchronously and blocks the calling thread until the value is stored.
        sp.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key,
                                     boolean defValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
        return sp.getBoolean(key, defValue);
    }
}

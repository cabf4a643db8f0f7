/*
 * Keeps one lazily created holder around a private SharedPreferences file and offers static read
 * and write of a single string under the last-modify key. Every accessor goes through
 * getPreferences, so the Context passed on the first call opens the file and Contexts passed later
 * are ignored.
 */
package com.didi.sdk.keyreport;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    public static final String PREFERENCES_FILE = "key_report";

    private static final String FETCH_CONFIG_LAST_MODIFY_KEYS
            = "fetch_config_last_modify";

    private static Preferences sPreferences;

    /**
     * Both null checks run while holding the class lock, so even with concurrent first callers
     * only one instance is ever created.
     */
    private static Preferences getPreferences(Context context) {
        synchronized (Preferences.class) {
            if (sPreferences == null) {
                synchronized (Preferences.class) {
                    if (sPreferences == null) {
                        sPreferences = new Preferences(context);
                    }
                }
            }
            return sPreferences;
        }
    }

    private final SharedPreferences mSharedPreferences;

    private Preferences(final Context context) {
        this.mSharedPreferences = context.getSharedPreferences(PREFERENCES_FILE,
                Context.MODE_PRIVATE);
    }

    public static String getLastModifyConfigTime(Context context) {
        // Gives an empty string until a value has been stored.
        return getPreferences(context).mSharedPreferences.getString(FETCH_CONFIG_LAST_MODIFY_KEYS, "");
    }

    public static void setLastModifyConfigTime(Context context, String time) {
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // read right after this call already sees the new time.
        getPreferences(context).mSharedPreferences.edit().putString(FETCH_CONFIG_LAST_MODIFY_KEYS, time).apply();
    }
}

/*
 * Wraps one private SharedPreferences file per directory name. getInstance lazily makes a shared
 * store on the "didimap" file, and subclasses pass their own directory to the protected
 * constructor to get a separate file. Reads return the caller's default when a key is absent. Each
 * put or remove goes through apply, which updates memory at once and writes to disk in the
 * background.
 */
package com.sdk.poibase.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The map's key-value store on the device, one preferences file per business directory; each
 * put is written at once.
 */
public class PoiStore {

    private static final String DIR = "didimap";
    private static volatile PoiStore sInstance;

    private final SharedPreferences preferences;

    protected PoiStore(Context context, String dir) {
        // Using the application context keeps the long-lived store from holding an activity alive.
        preferences = context.getApplicationContext().getSharedPreferences(dir, Context.MODE_PRIVATE);
    }

    public static PoiStore getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PoiStore.class) {
                if (sInstance == null) {
                    sInstance = new PoiStore(context, DIR);
                }
            }
        }
        return sInstance;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putAndSave(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putAndSave(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putAndSave(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}

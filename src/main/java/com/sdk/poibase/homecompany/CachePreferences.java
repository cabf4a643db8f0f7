/*
 * Stores objects as Gson JSON strings in one private preferences file through a lazily created,
 * process-wide instance. putObject writes the key, or removes it for null, and getObject parses it
 * back into the requested class.
 */
package com.sdk.poibase.homecompany;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Keeps objects as JSON in the app's preferences.
 */
public final class CachePreferences {

    private static final String NAME = "poibase_cache";
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile CachePreferences sInstance;

    private final SharedPreferences mPreferences;
    private final Gson mGson = new Gson();

    private CachePreferences(Context context) {
        // Uses the application context so the singleton does not hold on to an activity.
        mPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static CachePreferences getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CachePreferences.class) {
                if (sInstance == null) {
                    sInstance = new CachePreferences(context);
                }
            }
        }
        return sInstance;
    }

    public void putObject(String key, Object value) {
        if (value == null) {
            // apply writes to disk asynchronously, but a read right after it still sees the change
            // in memory.
            mPreferences.edit().remove(key).apply();
        } else {
            mPreferences.edit().putString(key, mGson.toJson(value)).apply();
        }
    }

    /** The object kept under the key, or null when there is none or it does not parse. */
    public <T> T getObject(String key, Class<T> type) {
        String json = mPreferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return mGson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}

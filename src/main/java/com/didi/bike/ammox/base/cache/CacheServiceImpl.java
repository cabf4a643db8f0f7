/*
 * Stores objects as Gson JSON strings in one private SharedPreferences file, under the caller's
 * key. attachContext must run first; until then, put and remove do nothing and get returns null.
 */
package com.didi.bike.ammox.base.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Keeps each object as JSON in its own preferences file.
 */
public class CacheServiceImpl implements com.didi.bike.services.cache.CacheService {
    private static final String PREFS_NAME = "ammox_cache";

    private final Gson gson = new Gson();
    /**
     * Null until attachContext receives a non-null context, and each method checks it before
     * touching storage.
     */
    private SharedPreferences preferences;

    @Override
    public void attachContext(Context context) {
        if (context != null) {
            preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    @Override
    public void put(String key, Object value) {
        if (preferences == null) {
            return;
        }
        // Storing null counts as a removal, so a later get returns null rather than parsing a
        // stored "null" string.
        if (value == null) {
            remove(key);
            return;
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit().putString(key, gson.toJson(value)).apply();
    }

    @Override
    public <T> T get(String key, Class<T> type) {
        if (preferences == null) {
            return null;
        }
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    @Override
    public void remove(String key) {
        if (preferences != null) {
            preferences.edit().remove(key).apply();
        }
    }
}

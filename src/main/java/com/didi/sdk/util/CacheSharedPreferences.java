package com.didi.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Small string settings of the native pages, kept in a preferences file of their own. Before the
 * app has given {@link SystemUtil} its context, values are kept in memory only.
 */
public final class CacheSharedPreferences {

    private static final String PREFS = "native_cache";

    private static final CacheSharedPreferences INSTANCE = new CacheSharedPreferences();

    private final Map<String, String> memory = new HashMap<>();

    private CacheSharedPreferences() {
    }

    public static CacheSharedPreferences getInstance() {
        return INSTANCE;
    }

    /** The value under the key; null when none was set. */
    public synchronized String getNativeCache(String key) {
        SharedPreferences prefs = prefs();
        if (prefs != null && prefs.contains(key)) {
            return prefs.getString(key, null);
        }
        return memory.get(key);
    }

    public synchronized void setNativeCache(String key, String value) {
        memory.put(key, value);
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    private static SharedPreferences prefs() {
        Context context = SystemUtil.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

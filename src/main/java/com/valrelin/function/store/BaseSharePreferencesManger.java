/*
 * Wraps one SharedPreferences file behind a singleton, with typed get and put methods that accept
 * a null context. A null context makes getters return the caller's default and makes writers do
 * nothing. The file name and mode are static, and the first access opens the file with whatever
 * values they hold at that moment. Writes use apply, so they reach memory at once and disk in the
 * background.
 */
package com.valrelin.function.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class BaseSharePreferencesManger {

    /**
     * Used as the file name when init is never called.
     */
    private static String NAME = "didi_finance";
    private static int MODEL = Context.MODE_PRIVATE;
    private static SharedPreferences sharedPreferences;

    private static class SingleHolder {
        private static BaseSharePreferencesManger mInstance = new BaseSharePreferencesManger();
    }

    public static BaseSharePreferencesManger getInstance() {
        return SingleHolder.mInstance;
    }

    /**
     * Takes effect only if no preferences have been opened yet, because getSp caches its first
     * result and ignores later name or mode changes.
     */
    public void init(String name, int model) {
        NAME = name;
        MODEL = model;
    }

    /**
     * Also true with the built-in name. It is false only after init was given an empty or null
     * name.
     */
    public boolean isInit() {
        return !TextUtils.isEmpty(NAME);
    }

    /**
     * Not synchronized, and the first context passed opens the file. Any context passed later is
     * ignored, because the cached instance is returned instead.
     */
    private static SharedPreferences getSp(Context context) {
        if (null == sharedPreferences) {
            sharedPreferences = context.getSharedPreferences(NAME, MODEL);
        }
        return sharedPreferences;
    }

    /**
     * apply gives no success result, so a failed disk write goes unreported here.
     */
    public void putBoolean(Context context, String key, boolean value) {
        if (context == null) return;
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(Context context, String key, boolean value) {
        if (context == null) return value;
        return getSp(context).getBoolean(key, value);
    }

    public void putString(Context context, String key, String value) {
        if (context == null) return;
        getSp(context).edit().putString(key, value).apply();
    }

    public String getString(Context context, String key, String value) {
        if (context == null) return value;
        return getSp(context).getString(key, value);
    }

    public void putLong(Context context, String key, long value) {
        if (context == null) return;
        getSp(context).edit().putLong(key, value).apply();
    }

    public long getLong(Context context, String key, long value) {
        if (context == null) return value;
        return getSp(context).getLong(key, value);
    }

    public void putInt(Context context, String key, int value) {
        if (context == null) return;
        getSp(context).edit().putInt(key, value).apply();
    }

    public int getInt(Context context, String key, int value) {
        if (context == null) return value;
        return getSp(context).getInt(key, value);
    }

    public void putFloat(Context context, String key, float value) {
        if (context == null) return;
        getSp(context).edit().putFloat(key, value).apply();
    }

    public float getFloat(Context context, String key, float value) {
        if (context == null) return value;
        return getSp(context).getFloat(key, value);
    }

    public void remove(Context context, String key) {
        if (context == null) return;
        getSp(context).edit().remove(key).apply();
    }

    /**
     * Returns false for a null context even when the key is stored.
     */
    public boolean exist(Context context, String key) {
        if (context == null) return false;
        return getSp(context).contains(key);
    }
}

package com.didichuxing.dfbasesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * One SharedPreferences file: reads by key with a default, and writes that are gathered and saved
 * by {@link #apply()}.
 */
public class SPHelper {

    private final SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;

    public SPHelper(Context context, String name) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public Map<String, ?> getAll() {
        return mPrefs.getAll();
    }

    public boolean contains(String key) {
        return mPrefs.contains(key);
    }

    /** The stored value of key; defValue when there is none. */
    public Object get(String key, Object defValue) {
        Object value = mPrefs.getAll().get(key);
        return value != null ? value : defValue;
    }

    /** The stored value of key when it is of the default's type; defValue otherwise. */
    @SuppressWarnings("unchecked")
    public <T> T getWithType(String key, T defValue) {
        Object value = mPrefs.getAll().get(key);
        return defValue != null && defValue.getClass().isInstance(value) ? (T) value : defValue;
    }

    /** Stores a String, Boolean, Integer, Long or Float value (others as their text) on apply. */
    public SPHelper put(String key, Object value) {
        SharedPreferences.Editor editor = editor();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        return this;
    }

    public SPHelper remove(String key) {
        editor().remove(key);
        return this;
    }

    /** Saves the gathered writes. */
    public void apply() {
        if (mEditor != null) {
            mEditor.apply();
            mEditor = null;
        }
    }

    private SharedPreferences.Editor editor() {
        if (mEditor == null) {
            mEditor = mPrefs.edit();
        }
        return mEditor;
    }
}

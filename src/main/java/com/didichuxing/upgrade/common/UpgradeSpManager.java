/*
 * Wraps one private SharedPreferences file in a lazily created singleton with typed get and set
 * calls; the callers choose the keys.
 */
package com.didichuxing.upgrade.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The upgrade SDK's saved state (last dialog time, last version, the task of the last download)
 * in its own SharedPreferences file.
 */
public class UpgradeSpManager {

    private static final String SP_NAME = "upgrade_sdk_sp";
    private static volatile UpgradeSpManager instance;
    private final SharedPreferences sp;

    private UpgradeSpManager(Context context) {
        // Only the preferences of the application context are kept, not the context that was
        // passed in.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static UpgradeSpManager getInstance(Context context) {
        // Double-checked locking on the volatile field means only the first caller's context is
        // used and later contexts are ignored.
        if (instance == null) {
            synchronized (UpgradeSpManager.class) {
                if (instance == null) {
                    instance = new UpgradeSpManager(context);
                }
            }
        }
        return instance;
    }

    public void setInt(String key, int value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after sees the new value.
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void setLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }
}

/*
 * Keeps integer tuning values in one private preferences file through a single, lazily made
 * instance. Reads give the caller's default and writes are dropped when no context is passed.
 */
package com.didi.zxing.barcodescanner.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small persistent store of the scanner's tuning values (decode interval, pool size),
 * kept between scans in the app's preferences.
 */
public class DqrStore {

    private static final String PREFS_NAME = "dqr_store";

    private static volatile DqrStore instance;

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock once the instance
     * exists.
     */
    public static DqrStore getInstance() {
        if (instance == null) {
            synchronized (DqrStore.class) {
                if (instance == null) {
                    instance = new DqrStore();
                }
            }
        }
        return instance;
    }

    private DqrStore() {
    }

    private SharedPreferences prefs(Context context) {
        // Through the application context the same file is opened whichever context the caller
        // passes.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getInt(Context context, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return prefs(context).getInt(key, defaultValue);
    }

    public void putAndSave(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        // apply() writes to disk in the background, so a read right after already sees the value.
        prefs(context).edit().putInt(key, value).apply();
    }
}

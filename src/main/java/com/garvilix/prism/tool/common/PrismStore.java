/*
 * Keeps one shared instance holding a string-keyed map of arbitrary objects, plus a static Context
 * field that any class can read or set.
 */
package com.garvilix.prism.tool.common;

import android.content.Context;

import androidx.collection.ArrayMap;

public class PrismStore {

    private static PrismStore sPrismStore;

    public static Context context;

    private ArrayMap<String, Object> userData = new ArrayMap<>();

    public static PrismStore getInstance() {
        // The lock is taken only while the instance is still null, so later calls return without
        // synchronizing.
        if (sPrismStore == null) {
            synchronized (PrismStore.class) {
                if (sPrismStore == null) {
                    sPrismStore = new PrismStore();
                }
            }
        }
        return sPrismStore;
    }

    public <T> T get(String key) {
        // The cast is unchecked. A missing key gives null, and a wrong type fails with
        // ClassCastException at the caller's assignment.
        return (T) userData.get(key);
    }

    public void put(String key, Object data) {
        userData.put(key, data);
    }


}

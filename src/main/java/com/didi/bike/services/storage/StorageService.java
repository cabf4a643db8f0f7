/*
 * Stores values by section and key: it reads int, string and float values, checks whether a
 * section exists, and has save and update calls. Registered listeners receive onChanged.
 */
package com.didi.bike.services.storage;

import com.didi.bike.services.ServiceInitializer;
import com.didi.bike.services.preference.PreferenceService;

public interface StorageService extends PreferenceService, BikeService {
    boolean hasKey(String section);

    int getInt(String section, String key);

    String getString(String section, String key);

    float getFloat(String section, String key);

    boolean putString(String section, String key);

    void save();

    void update();

    /**
     * Callback with no arguments; a listener must read again to see what changed.
     */
    public static interface StorageListener {
        void onChanged();
    }

    void addListener(StorageListener listener);

    void removeListener(StorageListener listener);
}

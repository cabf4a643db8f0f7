package com.didi.bike.services.preference;

import com.didi.bike.services.storage.KeyValueStorage;

/**
 * The app's persistent key-value store under the names that preference readers use.
 */
public interface PreferenceService extends KeyValueStorage {

    default void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    default void saveObject(String key, Object value) {
        putObject(key, value);
    }
}

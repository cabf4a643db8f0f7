package com.didi.bike.services.storage;

import com.didi.bike.services.ServiceInitializer;

/**
 * Persistent key-value store of the app (numbers, flags and text are kept as text, objects as JSON).
 */
public interface KeyValueStorage extends ServiceInitializer {
    void putInt(String key, int value);

    int getInt(String key, int defValue);

    void putLong(String key, long value);

    /**
     * Longs are kept as their decimal text; a missing or unreadable value gives defValue.
     */
    default long getLong(String key, long defValue) {
        String value = getString(key, null);
        if (value == null) {
            return defValue;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    void putBoolean(String key, boolean value);

    boolean getBoolean(String key, boolean defValue);

    /**
     * True once the value is written.
     */
    boolean putString(String key, String value);

    String getString(String key, String defValue);

    void putObject(String key, Object value);

    <T> T getObject(String key, Class<T> type);

    default void put(String key, Object value) {
        putObject(key, value);
    }

    default <T> T get(String key, Class<T> type) {
        return getObject(key, type);
    }

    void remove(String key);
}

package com.didi.bike.services.storage;

import com.didi.bike.services.ServiceInitializer;

/**
 * Key-value storage grouped by section; listeners are told about changes.
 */
public interface StorageService extends ServiceInitializer {
    boolean hasKey(String section);

    int getInt(String section, String key);

    String getString(String section, String key);

    float getFloat(String section, String key);

    boolean putString(String section, String key);

    void save();

    void update();

    public static interface StorageListener {
        void onChanged();
    }

    void addListener(StorageListener listener);

    void removeListener(StorageListener listener);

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

    void putObject(String key, Object value);

    void remove(String key);

    <T> T getObject(String key, Class<T> type);
}

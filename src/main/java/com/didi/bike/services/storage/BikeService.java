/*
 * The put and get overloads pick the typed KeyValueStorage call from the static type of the value
 * or default, so callers name no type.
 */
package com.didi.bike.services.storage;

/**
 * The app's key-value store as pages read it: put and get by the value's type.
 */
public interface BikeService extends KeyValueStorage {

    default void put(String key, boolean value) {
        putBoolean(key, value);
    }

    /**
     * A boxed Integer matches the inherited put(String, Object) before unboxing is tried, so it
     * reaches putObject, not putInt.
     */
    default void put(String key, int value) {
        putInt(key, value);
    }

    default void put(String key, long value) {
        putLong(key, value);
    }

    default void put(String key, String value) {
        putString(key, value);
    }

    /**
     * The overload is fixed at compile time: get(key, 0) reaches getInt, while get(key, 0L)
     * reaches getLong.
     */
    default boolean get(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    default int get(String key, int defValue) {
        return getInt(key, defValue);
    }

    default long get(String key, long defValue) {
        return getLong(key, defValue);
    }

    default String get(String key, String defValue) {
        return getString(key, defValue);
    }
}

/*
 * Typed key-value storage contract. The default methods only rename or overload the abstract ones,
 * each forwarding straight to its typed counterpart.
 */
package com.didi.bike.ammox.tech.trace;

import com.didi.bike.ammox.AmmoxService;

import java.util.List;

public interface DataStore extends AmmoxService {

    void putInt(String key, int value);

    int getInt(String key, int defaultValue);

    void putLong(String key, long value);

    long getLong(String key, long defaultValue);


    void putBoolean(String key, boolean value);

    boolean getBoolean(String key, boolean defaultValue);


    void putString(String key, String value);

    String getString(String key, String defaultValue);


    void putObject(String key, Object object);

    void remove(String key);

    <T> T getObject(String key, Class<T> clazz);
    <T> List<T> getList(String key, Class<T> clazz);

    /**
     * Same as putInt; the numbered variants add no behavior of their own.
     */
    default void putInt2(String key, int value) {
        putInt(key, value);
    }

    default void putLong2(String key, long value) {
        putLong(key, value);
    }

    default void putBoolean2(String key, boolean value) {
        putBoolean(key, value);
    }

    default void putString2(String key, String value) {
        putString(key, value);
    }

    default void remove2(String key) {
        remove(key);
    }

    /**
     * The list goes through putObject, so in SharedPreferencesDataStore it is stored as a JSON
     * string and read back with getList.
     */
    default void putList(String key, List<?> list) {
        putObject(key, list);
    }

    default void put(String key, String value) {
        putString(key, value);
    }

    default void put(String key, boolean value) {
        putBoolean(key, value);
    }

    default void put(String key, int value) {
        putInt(key, value);
    }

    default void put(String key, long value) {
        putLong(key, value);
    }

    /**
     * Overloads are chosen by static type. put("k", Integer.valueOf(5)) matches this Object form
     * before unboxing is tried, so the value goes to putObject rather than putInt.
     */
    default void put(String key, Object value) {
        putObject(key, value);
    }

    default String get(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    default boolean get(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    default int get(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    default long get(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    /**
     * Returns whatever getObject yields, which in SharedPreferencesDataStore is null for a missing
     * key.
     */
    default <T> T get(String key, Class<T> clazz) {
        return getObject(key, clazz);
    }
}

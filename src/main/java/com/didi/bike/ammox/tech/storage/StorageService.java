/*
 * Declares a key-value store for ints, longs, booleans, strings, and objects or lists kept as
 * JSON; the int, long, boolean and string getters take the value to return when the key is absent,
 * and put(k, int) just calls putInt.
 */
package com.didi.bike.ammox.tech.storage;

import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.collect.ServiceCollection;

import java.util.List;

@ServiceCollection
public interface StorageService extends AmmoxService {
    void putInt(String k, int v);

    int getInt(String k, int d);

    void putLong(String k, long v);

    long getLong(String k, long d);

    void putBoolean(String k, boolean v);

    boolean getBoolean(String k, boolean d);

    void putString(String k, String v);

    String getString(String k, String v);

    void putJsonObj(String k, Object v);

    <T> T getJsonObj(String k, Class<T> type);

    void remove(String k);

    <T> List<T> getList(String k, Class<T> p);

    default void put(String k, int v) {
        putInt(k, v);
    }
}

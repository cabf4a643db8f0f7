package com.didi.bike.ammox.tech.trace;

import com.didi.bike.ammox.AmmoxService;

import java.util.List;

/**
 * Key-value storage; objects are stored as JSON strings under the same keys as plain strings.
 */
public interface DataStore extends AmmoxService {

    void putInt(String key, int value);

    int getInt(String key, int defaultValue);

    void putLong(String key, long value);

    long getLong(String key, long defaultValue);


    void putBoolean(String key, boolean value);

    boolean getBoolean(String key, boolean defaultValue);


    void putString(String key, String value);

    String getString(String key, String defaultValue);


    /**
     * A null object is ignored, leaving any existing value for the key.
     */
    void putObject(String key, Object object);

    void remove(String key);

    <T> T getObject(String key, Class<T> clazz);
    <T> List<T> getList(String key, Class<T> clazz);
}

/*
 * Reads byte arrays by string key, optionally returning a fallback value.
 */
package com.didi.map.core.storage;

public interface ByteStore {

    byte[] readOrDefault(String key, byte[] defaultValue);

    byte[] read(String key);

}

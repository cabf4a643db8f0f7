/*
 * Writes or removes byte arrays stored under string keys.
 */
package com.didi.map.core.storage;

public interface ByteWriter {

    void write(String key, byte[] value, int resaon);

    void remove(String key);

}

/*
 * Callbacks for refreshing base-map data by version, cancelling those tasks, and feeding traffic
 * block and traffic data as byte arrays.
 */
package com.didi.hawaii.mapsdkv2.core;

public interface BaseMapData {
    void refreshBaseMapData(byte[] data, String version, int keyLength);

    void cancelBaseMapDataTask(String version);

    int fetchTrafficBlockData(byte[] keys, int klen, int columns, int rows, int zoom, int vtLen);

    int refreshTrafficData(byte[] info, byte[] name, int nlen);
}

/*
 * Base for connectors. It holds a concurrent LRU cache that maps each BleConnection to its current
 * BluetoothGatt. disconnectAll calls the subclass's disconnect for each cached key, and
 * refreshGatt calls the gatt's refresh method by reflection.
 */
package com.didi.bike.bluetooth.easyble.connector;

import android.bluetooth.BluetoothGatt;

import com.didi.bike.bluetooth.easyble.connect.BleConnection;
import com.didi.bike.bluetooth.easyble.util.BleLogger;
import com.didi.bike.bluetooth.easyble.util.ConcurrentLruCache;

import java.lang.reflect.Method;

public abstract class AbsConnector implements Connector {
    protected ConcurrentLruCache<BleConnection, BluetoothGatt> gattCache = new ConcurrentLruCache<>();

    /**
     * Disconnects every connection that still has a gatt.
     */
    public void disconnectAll() {
        for (BleConnection connection : gattCache.keySet()) {
            disconnect(connection);
        }
    }

    // 通过反射调用系统的refresh函数
    protected void refreshGatt(BluetoothGatt gatt) {
        try {
            // getMethod throws rather than returning null when refresh is absent, so that case
            // ends in the catch and is only logged.
            Method refresh = gatt.getClass().getMethod("refresh");
            if (refresh != null) {
                refresh.invoke(gatt);
            }
        } catch (Exception e) {
            BleLogger.error("AbsConnector", "An exception occurred while refreshing device");
        }
    }
}

/*
 * Base for connectors: holds the cache from ConnectRequest to BluetoothGatt that subclasses look
 * connections up in, and a helper that refreshes a connection's GATT cache.
 */
package com.didi.openble.connector;

import android.bluetooth.BluetoothGatt;

import com.didi.openble.gatt.request.ConnectRequest;
import com.didi.bike.bluetooth.easyble.util.ConcurrentLruCache;
import com.didi.openble.util.BleLogger;

import java.lang.reflect.Method;

public abstract class AbstractConnector implements Connector {

    protected ConcurrentLruCache<ConnectRequest, BluetoothGatt> gattMap = new ConcurrentLruCache<>();

    protected void refreshGatt(BluetoothGatt gatt) {
        // 通过反射调用隐藏的 refresh 方法刷新 gatt
        try {
            // Any failure, including the method being absent on this platform, is caught and only
            // logged, so the caller always continues.
            Method refresh = gatt.getClass().getMethod("refresh");
            if (refresh != null) {
                refresh.invoke(gatt);
            }
        } catch (Exception e) {
            BleLogger.error("AbsConnector", "An exception occurred while refreshing device");
        }
    }
}

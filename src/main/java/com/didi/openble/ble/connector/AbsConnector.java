package com.didi.openble.ble.connector;

import android.bluetooth.BluetoothGatt;

import com.didi.openble.ble.util.BleLogHelper;

import java.lang.reflect.Method;

/**
 * Base of the connectors: clears the system's cached services of a device.
 */
public abstract class AbsConnector implements IConnector {

    // 通过反射调用系统的refresh函数
    protected void refreshDeviceCache(BluetoothGatt gatt) {
        if (gatt == null) {
            return;
        }
        try {
            Method refresh = gatt.getClass().getMethod("refresh");
            refresh.invoke(gatt);
        } catch (Exception e) {
            BleLogHelper.e("AbsConnector", "An exception occurred while refreshing device");
        }
    }
}

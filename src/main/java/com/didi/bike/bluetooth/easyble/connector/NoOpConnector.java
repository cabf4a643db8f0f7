/*
 * Connector that does nothing: connect and disconnect return at once, and getGatt always gives
 * null. EasyBle.init installs it below API 18.
 */
package com.didi.bike.bluetooth.easyble.connector;

import android.bluetooth.BluetoothGatt;

import com.didi.bike.bluetooth.easyble.connect.BleConnection;

/**
 * Android版本低于18时，使用空实现
 */
public class NoOpConnector extends AbsConnector {
    @Override
    public void connect(BleConnection connection) {
        // does nothing
    }

    @Override
    public void disconnect(BleConnection connection) {
        // does nothing
    }

    @Override
    public BluetoothGatt getGatt(BleConnection connection) {
        return null;
    }
}

/*
 * Contract for starting and ending the BLE link of a BleConnection and for looking up its current
 * BluetoothGatt.
 */
package com.didi.bike.bluetooth.easyble.connector;

import android.bluetooth.BluetoothGatt;

import com.didi.bike.bluetooth.easyble.connect.BleConnection;

/**
 * 管理BLE 连接
 */
public interface Connector {

    void connect(BleConnection connection);

    void disconnect(BleConnection connection);

    BluetoothGatt getGatt(BleConnection connection);

}

/*
 * Connector that does nothing: every call ignores its request, and getGatt returns null, so
 * callers never get a gatt or events.
 */
package com.didi.openble.ble.connector;

import android.bluetooth.BluetoothGatt;

import com.didi.openble.ble.connector.request.ConnectRequest;

public class BleNonConnector extends AbsConnector {
    @Override
    public void connect(ConnectRequest request) {

    }

    @Override
    public void disconnect(ConnectRequest request) {

    }

    @Override
    public void disconnectAll() {

    }

    @Override
    public BluetoothGatt getGatt(ConnectRequest request) {
        return null;
    }
}

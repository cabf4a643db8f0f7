/*
 * Connector that does nothing: connect and disconnect calls are ignored and getGatt always returns
 * null, so callers get no GATT and no events.
 */
package com.didi.openble.connector;

import android.bluetooth.BluetoothGatt;

import com.didi.openble.gatt.request.ConnectRequest;

public class NoOpConnector extends AbstractConnector {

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

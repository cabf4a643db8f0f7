/*
 * Implements the connector contract as a no-op: connect and disconnect requests are accepted and
 * ignored.
 */
package com.didi.bike.bluetooth.easyble.connector;

import android.bluetooth.BluetoothGatt;

import com.didi.bike.bluetooth.easyble.connector.request.ConnectRequest;

public class BleNonConnector implements IConnector {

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
        // No connection exists, so every lookup yields null.
        return null;
    }
}

/*
 * Contract for connectors: start or stop a GATT connection per request, stop all connections, and
 * look up a request's gatt.
 */
package com.didi.openble.ble.connector;

import android.bluetooth.BluetoothGatt;

import com.didi.openble.ble.connector.request.ConnectRequest;

public interface IConnector {

    void connect(final ConnectRequest request);

    void disconnect(ConnectRequest request);

    void disconnectAll();

    BluetoothGatt getGatt(ConnectRequest request);
}

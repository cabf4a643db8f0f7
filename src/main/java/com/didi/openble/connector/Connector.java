/*
 * Contract for opening, closing and looking up GATT connections, each keyed by a ConnectRequest.
 */
package com.didi.openble.connector;

import android.bluetooth.BluetoothGatt;

import com.didi.openble.gatt.request.ConnectRequest;

public interface Connector {
    void connect(ConnectRequest request);

    void disconnect(ConnectRequest request);

    void disconnectAll();

    BluetoothGatt getGatt(ConnectRequest request);
}

/*
 * Declares per-request connect and disconnect operations, a bulk disconnect, and lookup of the
 * BluetoothGatt tied to a request.
 */
package com.didi.bike.bluetooth.easyble.connector;

import android.bluetooth.BluetoothGatt;

import com.didi.bike.bluetooth.easyble.connector.request.ConnectRequest;

/**
 * 连接器
 */
public interface IConnector {

    void connect(ConnectRequest request);

    void disconnect(ConnectRequest request);

    void disconnectAll();

    BluetoothGatt getGatt(ConnectRequest request);
}

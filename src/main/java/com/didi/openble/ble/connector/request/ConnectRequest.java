/*
 * Tracks one Bluetooth device's connection for the BLE layer. It holds the listeners for that
 * device's GATT events and remembers the last connection state those events report. It sends
 * writes and notification changes through the gatt that BleManager keeps for this request.
 * Connection status combines that remembered state with whether BleManager supports BLE and still
 * has a gatt for this request.
 */
package com.didi.openble.ble.connector.request;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import com.didi.openble.ble.BleManager;
import com.didi.bike.bluetooth.easyble.connector.model.ConnectCallback;
import com.didi.openble.ble.util.BleLogHelper;
import com.didi.openble.ble.util.ConnectUtil;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectRequest {
    private static final String TAG = "ConnectRequest";
    /**
     * Copy-on-write, so iterating the listeners while one of them adds or removes itself works on
     * a snapshot and never throws ConcurrentModificationException.
     */
    public List<ConnectCallback> callbacks = new CopyOnWriteArrayList<>();
    public BluetoothDevice device;
    private int mConnectState = 0;

    public ConnectRequest(BluetoothDevice device) {
        this.device = device;

        // 记录连接状态
        callbacks.add(new ConnectCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                // This first listener stores each newState reported for this request, which
                // getConnectionState later returns.
                mConnectState = newState;
            }
        });
    }

    public void addConnectCallback(ConnectCallback callback) {
        if (callback == null) {
            BleLogHelper.e(TAG, "connect callback is null");
            return;
        }
        // Duplicates, judged by equals, are ignored, so the list holds each callback at most once.
        if (!callbacks.contains(callback)) {
            BleLogHelper.v(TAG, "add callback: " + callback.toString());
            callbacks.add(callback);
        }
    }

    public void removeConnectCallback(ConnectCallback callback) {
        if (callback == null) {
            BleLogHelper.e(TAG, "connect callback is null");
            return;
        }
        BleLogHelper.v(TAG, "remove callback: " + callback.toString());
        callbacks.remove(callback);
    }

    public String toString() {
        return "ConnectRequest{" +
                "callbacks=" + callbacks +
                ", device=" + device +
                '}';
    }

    /**
     * 当前连接状态
     */
    public boolean isConnected() {
        // 2 equals BluetoothProfile.STATE_CONNECTED, and the state alone is not enough while
        // BleManager returns no gatt for this request.
        int state = getConnectionState();
        // 只有真正连接上且有gatt才算
        return state == 2
                && BleManager.getInstance().getGatt(this) != null;
    }

    public int getConnectionState() {
        // Without BLE support the remembered state is ignored and 0, the disconnected state, is
        // reported.
        if (!BleManager.getInstance().isSupport()) {
            return 0;
        } else {
            return mConnectState;
        }
    }

    /**
     * 当前命令通道连接的情况下，发送新命令直接通过gatt操作
     */
    public boolean writeCharacteristic(UUID serviceUUID, UUID characteristicUUID, byte[] data, boolean isNeedConfirm) {
        BluetoothGatt gatt = BleManager.getInstance().getGatt(this);
        return ConnectUtil.write(gatt, serviceUUID, characteristicUUID, data, isNeedConfirm);
    }

    /**
     * 设置通知
     */
    public int setCharacteristicNotification(UUID serviceUUID, UUID characteristicUUID, UUID descriptorUUID, boolean enable) {
        BluetoothGatt gatt = BleManager.getInstance().getGatt(this);
        return ConnectUtil.setCharacteristicNotification(gatt, serviceUUID, characteristicUUID, descriptorUUID, enable);
    }
}

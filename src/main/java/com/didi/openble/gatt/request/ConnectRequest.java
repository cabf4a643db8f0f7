/*
 * Represents one GATT connection to a device: the device, the listeners to notify on GATT events,
 * and the last connection state seen. The constructor installs a first listener that copies each
 * newState into state, so state changes only when something drives these callbacks with a
 * connection change. Connection checks and writes look up the live BluetoothGatt for this request
 * in BleManager rather than holding one.
 */
package com.didi.openble.gatt.request;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

import com.didi.openble.core.BleManager;
import com.didi.openble.gatt.callback.BleGattCallback;
import com.didi.openble.util.BleLogger;
import com.didi.openble.util.GattUtils;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Description: 连接请求
 */
public class ConnectRequest {

    /**
     * 连接回调
     */
    public List<BleGattCallback> callbacks = new CopyOnWriteArrayList<>();

    /**
     * 蓝牙设备
     */
    public BluetoothDevice device;

    /**
     * 连接状态
     */
    private int state = BluetoothProfile.STATE_DISCONNECTED;

    public ConnectRequest(BluetoothDevice device) {
        this.device = device;
        // Registered first in the list, ahead of any listener added later through addCallback, so
        // every request tracks its own state.
        this.callbacks.add(new BleGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                state = newState;
            }
        });
    }

    public void addCallback(BleGattCallback callback) {
        if (callback == null) {
            BleLogger.error("ConnectRequest", "connect callback is null");
            return;
        }
        // Duplicates are skipped by equals, so adding the same callback twice leaves one entry.
        if (!callbacks.contains(callback)) {
            BleLogger.verbose("ConnectRequest", "add callback: " + callback.toString());
            callbacks.add(callback);
        }
    }

    public void removeCallback(BleGattCallback callback) {
        if (callback == null) {
            BleLogger.error("ConnectRequest", "connect callback is null");
            return;
        }
        BleLogger.verbose("ConnectRequest", "remove callback: " + callback.toString());
        callbacks.remove(callback);
    }

    @Override
    public String toString() {
        return "ConnectRequest" + "{" +
                "callbacks=" + callbacks +
                ", device=" + device +
                '}';
    }

    public boolean isConnected() {
        // Requires both a CONNECTED state and a gatt registered in BleManager for this request;
        // either one alone gives false.
        return getState() == BluetoothProfile.STATE_CONNECTED && BleManager.getInstance().getGatt(this) != null;
    }

    public int getState() {
        // Reports DISCONNECTED whenever BLE is unsupported, regardless of the stored state.
        if (!BleManager.getInstance().isBleSupported()) {
            return BluetoothProfile.STATE_DISCONNECTED;
        }
        return state;
    }

    public boolean write(UUID serviceUUID, UUID uuid, byte[] data, boolean withResponse) {
        // Returns the boolean from GattUtils.writeCharacteristic; CommunicationTask treats false
        // as a failed write.
        return GattUtils.writeCharacteristic(BleManager.getInstance().getGatt(this), serviceUUID, uuid, data, withResponse);
    }

}

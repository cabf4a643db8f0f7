package com.didi.openble.gatt.callback;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * @Description: 连接回调
 */
public abstract class BleGattCallback {

    /**
     * Every hook is an empty no-op, so a subclass overrides only the events it needs and the rest
     * are ignored.
     */
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
    }

    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
    }

    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    }

    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
    }

    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi) {
    }

    /**
     * The RSSI read with its GATT status, as the connector hands it on.
     */
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        onReadRemoteRssi(gatt, rssi);
        onRssiRead(gatt, rssi, status);
    }

    /**
     * The same read, under the name the RSSI task listens by.
     */
    public void onRssiRead(BluetoothGatt gatt, int rssi, int status) {
    }

    /**
     * Told when the connector sees a GATT status other than success.
     */
    public void onGattError(BluetoothGatt gatt, int status) {
    }

    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
    }

    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    }

    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
    }

}

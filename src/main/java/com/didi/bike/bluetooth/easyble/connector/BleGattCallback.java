/*
 * Turns the thread-switched GATT callbacks of SpecifiedThreadBluetoothGattCallback into abstract
 * handle methods that the connector implements. Each package-private Wrap override receives one
 * event and calls the handle method for it with the same arguments, in the same order. The byte
 * array arrives as data and is passed on as value, so every read, write and change handler gets
 * the bytes alongside the characteristic or descriptor.
 */
package com.didi.bike.bluetooth.easyble.connector;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * The GATT callback of the connector: each event, on the thread that setHandler gives, reaches
 * the handle method of its name.
 */
abstract class BleGattCallback extends SpecifiedThreadBluetoothGattCallback {

    /**
     * Gets the raw status and new state; mapping them to connected or failed is left to the
     * subclass.
     */
    public abstract void handleConnectionStateChange(BluetoothGatt gatt, int status, int newState);

    public abstract void handleServicesDiscovered(BluetoothGatt gatt, int status);

    /**
     * The bytes are passed separately from the characteristic, so a handler should read them from
     * value.
     */
    public abstract void handleCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status);

    public abstract void handleCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status);

    public abstract void handleCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value);

    public abstract void handleDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, byte[] value, int status);

    public abstract void handleDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, byte[] value, int status);

    /**
     * rssi is whatever the GATT callback reported; it is only valid when status is a success.
     */
    public abstract void handleReadRemoteRssi(BluetoothGatt gatt, int rssi, int status);

    @Override
    void onConnectionStateChangeWrap(BluetoothGatt gatt, int status, int newState) {
        // No filtering is done here; every event the superclass delivers reaches its handler.
        handleConnectionStateChange(gatt, status, newState);
    }

    @Override
    void onServicesDiscoveredWrap(BluetoothGatt gatt, int status) {
        handleServicesDiscovered(gatt, status);
    }

    @Override
    void onCharacteristicReadWrap(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data, int status) {
        handleCharacteristicRead(gatt, characteristic, data, status);
    }

    @Override
    void onCharacteristicWriteWrap(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data, int status) {
        handleCharacteristicWrite(gatt, characteristic, data, status);
    }

    @Override
    void onCharacteristicChangedWrap(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data) {
        // A change notification has no status, so this is the only handler without one.
        handleCharacteristicChanged(gatt, characteristic, data);
    }

    @Override
    void onDescriptorReadWrap(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, byte[] data, int status) {
        handleDescriptorRead(gatt, descriptor, data, status);
    }

    @Override
    void onDescriptorWriteWrap(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, byte[] data, int status) {
        handleDescriptorWrite(gatt, descriptor, data, status);
    }

    @Override
    void onReadRemoteRssiWrap(BluetoothGatt gatt, int rssi, int status) {
        // The last of the one-to-one forwards; a new GATT event needs both a Wrap override and a
        // handle method.
        handleReadRemoteRssi(gatt, rssi, status);
    }
}

/*
 * Wraps one scan result: the Bluetooth device, its signal strength, raw advertisement bytes, and
 * parsed service UUIDs and manufacturer data. Equality and hash follow the wrapped
 * BluetoothDevice, so two results for the same device count as equal, and sorting orders results
 * by signal strength.
 */
package com.didi.openble.ble.scanner.model;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;
import android.util.SparseArray;

import java.util.List;

public class BleDevice implements Comparable<BleDevice> {
    public BluetoothDevice mDevice;

    public int mRssi;

    public byte[] mBytes;

    private final List<ParcelUuid> mServiceUUid;

    private final SparseArray<byte[]> mManufactureData;

    public BleDevice(BluetoothDevice device) {
        // Device-only form: RSSI 0 and no bytes, UUIDs or manufacturer data, so those getters
        // return null.
        this(device, 0, null, null, null);
    }

    public BleDevice(BluetoothDevice device, int rssi, byte[] bytes, List<ParcelUuid> serviceUUid, SparseArray<byte[]> manufactureData) {
        this.mDevice = device;
        this.mRssi = rssi;
        this.mBytes = bytes;
        this.mServiceUUid = serviceUUid;
        this.mManufactureData = manufactureData;
    }

    public void setRssi(int rssi) {
        mRssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public int getRssi() {
        return mRssi;
    }

    public byte[] getBytes() {
        return mBytes;
    }

    @Override
    public boolean equals(Object obj) {
        // Without a wrapped device, equality falls back to object identity.
        if (obj instanceof BleDevice && getDevice() != null) {
            return getDevice().equals(((BleDevice) obj).getDevice());
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        if (getDevice() != null) {
            return getDevice().hashCode();
        }
        return super.hashCode();
    }

    @Override
    public int compareTo(BleDevice o) {
        // Descending by RSSI: with this at -40 and o at -70, -70 minus -40 is -30, so the -40
        // device sorts first.
        return o.getRssi() - this.getRssi();
    }

    public SparseArray<byte[]> getManufacturerSpecificData() {
        return mManufactureData;
    }

    public byte[] getManufacturerSpecificData(int manufacturerId) {
        return mManufactureData == null ? null : mManufactureData.get(manufacturerId);
    }

    public List<ParcelUuid> getServiceUUid() {
        return mServiceUUid;
    }
}

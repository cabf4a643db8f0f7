/*
 * Holds one scan result: the device, its signal strength, the raw advertisement bytes, service
 * UUIDs and manufacturer data. When a device is set, equality and hash code follow the
 * BluetoothDevice, so two results from one device are equal whatever their RSSI; with no device
 * they fall back to identity. compareTo sorts by RSSI, strongest first: comparing a device at -40
 * with one at -70 gives -70 - (-40) = -30, so -40 sorts first.
 */
package com.didi.bike.bluetooth.easyble.scan.result;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;
import android.util.SparseArray;

import java.util.List;

public class ScanDevice implements Comparable{

    public BluetoothDevice device;
    public int rssi;
    public byte[] scanBytes;
    private List<ParcelUuid> serviceUuids;
    private SparseArray<byte[]> manufacturerData;

    @Override
    public int compareTo(Object o) {
        return compareRssi((ScanDevice) o);
    }

    public ScanDevice(BluetoothDevice device, int rssi, byte[] scanBytes, List<ParcelUuid> uuids, SparseArray<byte[]> manufacturerData) {
        this.device = device;
        this.rssi = rssi;
        this.scanBytes = scanBytes;
        this.serviceUuids = uuids;
        this.manufacturerData = manufacturerData;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanBytes() {
        return scanBytes;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ScanDevice && getDevice()!=null) {
            return getDevice().equals(((ScanDevice)o).getDevice());
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        if (getDevice() != null) {
            return getDevice().hashCode();
        }

        return super.hashCode();
    }

    /*
     规定强度从大到小排序
    */
    public int compareRssi(ScanDevice scanDevice) {
        return scanDevice.getRssi() - getRssi();
    }

    public SparseArray<byte[]> getManufacturerData() {
        return manufacturerData;
    }

    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }
}

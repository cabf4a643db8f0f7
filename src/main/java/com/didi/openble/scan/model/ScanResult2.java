/*
 * Carries one scan hit: the device, its signal strength, the raw record bytes, and the parsed
 * service UUIDs and manufacturer data. When a device is set, equality and hash code follow the
 * device, so results for the same device count as equal. compareTo orders results by signal
 * strength, strongest first.
 */
package com.didi.openble.scan.model;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;
import android.util.SparseArray;

import java.util.List;

/**
 * 蓝牙扫描结果的封装类
 */
public class ScanResult2 implements Comparable {

    public BluetoothDevice device;
    public int rssi;
    public byte[] scanRecord;

    private final List<ParcelUuid> serviceUuids;
    private final SparseArray<byte[]> manufacturerData;

    public ScanResult2(BluetoothDevice device){
        // The one-argument form leaves rssi at zero and sets the record, UUIDs and manufacturer
        // data to null.
        this(device, 0, null, null, null);
    }

    public ScanResult2(BluetoothDevice device, int rssi, byte[] scanRecord, List<ParcelUuid> serviceUuids, SparseArray<byte[]> manufacturerData){
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.serviceUuids = serviceUuids;
        this.manufacturerData = manufacturerData;
    }

    public void setRssi(int rssi){
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice(){
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException if the argument is not a ScanResult2.
        return compareByRssi((ScanResult2) o);
    }

    @Override
    public boolean equals(Object obj) {
        // When this result has no device, equality falls back to identity.
        if (obj instanceof ScanResult2 && getDevice() != null) {
            return getDevice().equals(((ScanResult2) obj).getDevice());
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        if (getDevice() != null) {
            return getDevice().hashCode();
        }
        return super.hashCode();
    }

    /**
     * 按信号强度降序排列
     * @return
     * > 0: obj2 > obj1
     * < 0: obj1 > obj2
     * = 0: obj1 == obj2
     */
    public int compareByRssi(ScanResult2 obj) {
        // Example: this at -50 and obj at -70 give -70 - (-50) = -20, so this result sorts first.
        return obj.getRssi() - getRssi();
    }

    public SparseArray<byte[]> getManufacturerData() {
        return manufacturerData;
    }

    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

}

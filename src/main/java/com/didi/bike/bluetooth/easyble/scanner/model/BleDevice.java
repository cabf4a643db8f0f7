/*
 * Holds one scanned advertisement: the device, RSSI, raw record bytes, service UUIDs and
 * manufacturer data, stored as given without copying. Equality and hash use only the
 * BluetoothDevice, so the same peripheral seen with a different RSSI or record counts as equal.
 */
package com.didi.bike.bluetooth.easyble.scanner.model;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;
import android.util.SparseArray;

import java.util.List;

/**
 * 扫描到的低功耗设备
 */
public class BleDevice implements Comparable<BleDevice>{
    /**
     * Remote device.
     */
    public BluetoothDevice mDevice;
    /**
     * Recevied signal strength.
     */
    public int mRssi;
    /**
     * Scan record.
     */
    public byte[] mBytes;
     /**
     * Service uuids.
     */
    private List<ParcelUuid> mServiceUUid;
   /**
     * Manufacturer specific data
     */
    private SparseArray<byte[]> mManufactureData;

    /**
     * References are kept as passed, so later changes to the array or list show through.
     */
    public BleDevice(BluetoothDevice device, int rssi, byte[] bytes, List<ParcelUuid> serviceUUid, SparseArray<byte[]> manufactureData) {
        this.mDevice = device;
        this.mRssi = rssi;
        this.mBytes = bytes;
        mServiceUUid = serviceUUid;
        mManufactureData = manufactureData;
    }

    public void setRssi(int mRssi) {
        this.mRssi = mRssi;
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

    /**
     * device相同则相等，不比较rssi和bytes[]
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof BleDevice){
            // Without a device it falls back to identity equality, matching hashCode's fallback.
            if(getDevice()==null)
                return super.equals(obj);

            return getDevice().equals(((BleDevice) obj).getDevice());
        } else {
            return super.equals(obj);
        }

    }

    /**
     * device相同则hash相等，不比较rssi和bytes[]
     */
    @Override
    public int hashCode() {
        if(getDevice()==null)
            return super.hashCode();
        return getDevice().hashCode();
    }

    @Override
    public int compareTo(BleDevice o) {
        // Sorts stronger signals first: a device at -40 compared with one at -70 gives -70 - (-40)
        // = -30, so -40 comes first.
        return o.getRssi() - getRssi();
    }

    public SparseArray<byte[]> getManufacturerSpecificData() {
        return mManufactureData;
    }
    public byte[] getManufacturerSpecificData(int id) {
        // Returns null when there is no manufacturer data or no entry for the id.
        return mManufactureData == null ? null : mManufactureData.get(id);
    }

    public List<ParcelUuid> getServiceUUid() {
        return mServiceUUid;
    }
}

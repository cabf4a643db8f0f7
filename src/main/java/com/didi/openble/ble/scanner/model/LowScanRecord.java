/*
 * Holds advertised service UUIDs and manufacturer data keyed by manufacturer id, as returned by
 * BluetoothUuidUtil when parsing raw broadcast bytes.
 */
package com.didi.openble.ble.scanner.model;

import android.os.ParcelUuid;
import android.util.SparseArray;

import java.util.List;

public class LowScanRecord {
    private List<ParcelUuid> mServiceUuids;
    private SparseArray<byte[]> mManufacturerSpecificData;

    public List<ParcelUuid> getServiceUuids() {
        return mServiceUuids;
    }

    public SparseArray<byte[]> getManufacturerSpecificData() {
        return mManufacturerSpecificData;
    }

    /**
     * Returns null both when no manufacturer data is held and when the id is absent.
     */
    public byte[] getManufacturerSpecificData(int manufacturerId) {
        return mManufacturerSpecificData == null ? null : mManufacturerSpecificData.get(manufacturerId);
    }

    public LowScanRecord(List<ParcelUuid> serviceUuids, SparseArray<byte[]> manufacturerData) {
        mServiceUuids = serviceUuids;
        mManufacturerSpecificData = manufacturerData;
    }
}

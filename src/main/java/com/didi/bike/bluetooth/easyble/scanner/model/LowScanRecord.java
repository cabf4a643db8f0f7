package com.didi.bike.bluetooth.easyble.scanner.model;

import android.os.ParcelUuid;
import android.util.SparseArray;

import java.util.List;

/**
 * Holds only service UUIDs and manufacturer data, without raw bytes or RSSI; both fields may be
 * null.
 */
public class LowScanRecord {

    /**
     * A list of service UUIDs within the advertisement that are used to
     * identify the bluetooth GATT services.
     */
    private List<ParcelUuid> mServiceUuids;

    /**
     * Returns a list of service UUIDs within the advertisement that are used to
     * identify the bluetooth GATT services.
     */
    public List<ParcelUuid> getServiceUuids() {
        return mServiceUuids;
    }

    /**
     * Returns a sparse array of manufacturer identifier and its corresponding manufacturer specific
     * data.
     */
    public SparseArray<byte[]> getManufacturerSpecificData() {
        return mManufacturerSpecificData;
    }

    /**
     * Returns the manufacturer specific data associated with the manufacturer id.
     */
    public byte[] getManufacturerSpecificData(int manufacturerId) {
        // Guards against a record built without manufacturer data; a missing id also gives null.
        return mManufacturerSpecificData == null ? null : mManufacturerSpecificData.get(
                manufacturerId);
    }

    /**
     * Manufacturer specific data. It contains the manufactuer code and the following bytes of data.
     */
    private SparseArray<byte[]> mManufacturerSpecificData;

    /**
     * Keeps the given list and array as passed, so later changes to them show through the getters.
     */
    public LowScanRecord(List<ParcelUuid> serviceUUids, SparseArray<byte[]> manufacturerSpecificData) {
        mServiceUuids = serviceUUids;
        mManufacturerSpecificData = manufacturerSpecificData;
    }
}

/*
 * Holds the service UUIDs and manufacturer data from one advertisement; the constructor stores
 * both references as given, so either is null if the caller passes null.
 */
package com.didi.bike.bluetooth.easyble.scan.result;

import android.os.ParcelUuid;
import android.util.SparseArray;

import java.util.List;

public class ScanData {

    private List<ParcelUuid> serviceUuids;
    private SparseArray<byte[]> manufacturerData;

    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    public SparseArray<byte[]> getManufacturerData() {
        return manufacturerData;
    }

    public ScanData(List<ParcelUuid> serviceUuids, SparseArray<byte[]> manufacturerData) {
        this.serviceUuids = serviceUuids;
        this.manufacturerData = manufacturerData;
    }
}

/*
 * Holds the parsed parts of an advertisement: the advertised service UUIDs and the manufacturer
 * data keyed by an int. Both are stored as given and may be null.
 */
package com.didi.openble.scan.model;

import android.os.ParcelUuid;
import android.util.SparseArray;

import java.util.List;

public class ScanRecord {

    private List<ParcelUuid> serviceUuids;
    private SparseArray<byte[]> manufacturerData;

    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    public SparseArray<byte[]> getManufacturerData() {
        return manufacturerData;
    }

    public ScanRecord(List<ParcelUuid> serviceUuids, SparseArray<byte[]> manufacturerData) {
        this.serviceUuids = serviceUuids;
        this.manufacturerData = manufacturerData;
    }

}

package com.didi.bike.bluetooth.easyble.util;

import com.didi.bike.bluetooth.easyble.scan.result.ScanData;
import com.didi.bike.bluetooth.easyble.scanner.model.LowScanRecord;

/**
 * Reads the service UUIDs and manufacturer data out of a device's advertising bytes.
 */
public final class ScanDataParser {

    private ScanDataParser() {
    }

    /**
     * Null when the bytes are missing or can't be read.
     */
    public static ScanData parse(byte[] scanRecord) {
        LowScanRecord record = BluetoothUuidUtil.parseBroadcastDataFromBytes(scanRecord);
        if (record == null) {
            return null;
        }
        return new ScanData(record.getServiceUuids(), record.getManufacturerSpecificData());
    }
}

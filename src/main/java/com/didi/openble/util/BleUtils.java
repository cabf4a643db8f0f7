package com.didi.openble.util;

import com.didi.openble.ble.scanner.model.LowScanRecord;
import com.didi.openble.ble.util.BluetoothUuidUtil;
import com.didi.openble.scan.model.ScanRecord;

/**
 * Bluetooth helpers of the scanners.
 */
public final class BleUtils {

    private BleUtils() {
    }

    /**
     * The service UUIDs and manufacturer data of an advertising record, or null when it can't be
     * read.
     */
    public static ScanRecord parseRecord(byte[] scanRecord) {
        LowScanRecord record = BluetoothUuidUtil.parseBroadcastDataFromBytes(scanRecord);
        if (record == null) {
            return null;
        }
        return new ScanRecord(record.getServiceUuids(), record.getManufacturerSpecificData());
    }
}

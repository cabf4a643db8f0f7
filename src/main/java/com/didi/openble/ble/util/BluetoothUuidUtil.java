package com.didi.openble.ble.util;

import com.didi.openble.ble.scanner.model.LowScanRecord;

/**
 * Reads the advertising data of a scan into the open BLE record; the parsing is the one of
 * {@link com.didi.bike.bluetooth.easyble.util.BluetoothUuidUtil}.
 */
public class BluetoothUuidUtil {

    public static LowScanRecord parseBroadcastDataFromBytes(byte[] scanRecord) {
        com.didi.bike.bluetooth.easyble.scanner.model.LowScanRecord record =
                com.didi.bike.bluetooth.easyble.util.BluetoothUuidUtil.parseBroadcastDataFromBytes(scanRecord);
        return record == null ? null
                : new LowScanRecord(record.getServiceUuids(), record.getManufacturerSpecificData());
    }
}

/*
 * Matches scanned devices either by exact MAC address or by any filtered service UUID found in the
 * raw advertisement bytes. Matches are passed on as the same BleDevice objects, scanning continues
 * after a match, and the address doubles as the map key.
 */
package com.didi.openble.ble.scanner.request;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.didi.openble.ble.scanner.model.BleDevice;
import com.didi.openble.ble.scanner.model.LowScanRecord;
import com.didi.openble.ble.util.BleLogHelper;
import com.didi.openble.ble.util.BluetoothUuidUtil;

import java.util.List;
import java.util.UUID;

public class FilterScanRequest extends AbsScanRequest<BleDevice> {
    private static final String TAG = "FilterScanRequest";

    private String address;
    private UUID[] filterUUIDs;

    /**
     * An empty or null MAC leaves address null, and with no UUID filter set this request matches
     * no device.
     */
    public FilterScanRequest(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        this.address = mac;
    }

    public FilterScanRequest(String address, UUID[] filterUUIDs) {
        if (!TextUtils.isEmpty(address)) {
            this.address = address;
        }

        if (filterUUIDs != null) {
            this.filterUUIDs = filterUUIDs;
        }
    }

    public FilterScanRequest(UUID[] filterUUIDs) {
        if (filterUUIDs != null) {
            this.filterUUIDs = filterUUIDs;
        }
    }

    @Override
    public String getMapKey() {
        return address;
    }

    @Override
    public boolean isTargetDevice(BleDevice device) {
        if (device == null) {
            return false;
        }

        BluetoothDevice dev = device.getDevice();
        if (dev == null) {
            return false;
        }

        // An address match wins first and needs no UUID check; TextUtils.equals is case-sensitive,
        // so the MAC must use the same case the device reports.
        if (address != null && TextUtils.equals(dev.getAddress(), address)) {
            return true;
        }

        if (filterUUIDs != null) {
            // UUIDs come from parsing the raw bytes here, not from the BleDevice's stored UUID
            // list.
            LowScanRecord record = BluetoothUuidUtil.parseBroadcastDataFromBytes(device.getBytes());
            if (record != null) {
                List<ParcelUuid> uuids = record.getServiceUuids();
                if (uuids != null) {
                    for (ParcelUuid u : uuids) {
                        // Returns on the first advertised UUID equal to any filter UUID; an empty
                        // filter array matches nothing.
                        for (UUID fuuid : filterUUIDs) {
                            if (fuuid.equals(u.getUuid())) {
                                BleLogHelper.v(TAG, "uuid: " + u.getUuid());
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    @Override
    public boolean isAutoStopScan() {
        return false;
    }

    @Override
    public boolean isDeviceCached() {
        return false;
    }

    @Override
    public BleDevice wrapTargetDevice(BleDevice device) {
        return device;
    }
}

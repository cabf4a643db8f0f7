/*
 * Scan request that accepts every device, passes it through unchanged, has no map key, and neither
 * stops scanning on a match nor asks for caching.
 */
package com.didi.openble.ble.scanner.request;

import com.didi.openble.ble.scanner.model.BleDevice;

public class ScanRequest extends AbsScanRequest<BleDevice> {

    @Override
    public String getMapKey() {
        return null;
    }

    @Override
    public boolean isTargetDevice(BleDevice device) {
        return true;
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

/*
 * Accepts every scanned device as a match after letting the parent optionally cache it. It returns
 * the device unwrapped, never stops scanning on its own, and has a null map key.
 */
package com.didi.bike.bluetooth.easyble.scanner.request;

import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;

public class ScanRequest extends AbsCacheAllDevicesScanRequest<BleDevice> {
    @Override
    public boolean isDeviceCached() {
        return false;
    }

    @Override
    public boolean isTargetDevice(BleDevice bleDevice) {
        super.isTargetDevice(bleDevice);
        return true;
    }

    @Override
    public boolean isAutoStopScan() {
        return false;
    }

    @Override
    public BleDevice wrapTargetDevice(BleDevice bleDevice) {
        return bleDevice;
    }

    @Override
    public String getMapKey() {
        return null;
    }
}

/*
 * Describes one scan: a key, a match test for each scanned BleDevice, conversion of a match into
 * the callback's type T, and flags for auto-stop and caching.
 */
package com.didi.openble.ble.scanner.request;

import com.didi.openble.ble.scanner.model.BleDevice;
import com.didi.openble.ble.scanner.model.BleScanCallback;

public abstract class AbsScanRequest<T> {

    public BleScanCallback<T> callback;

    public abstract String getMapKey();

    public abstract boolean isTargetDevice(BleDevice device);

    public abstract T wrapTargetDevice(BleDevice device);

    public abstract boolean isAutoStopScan();

    public abstract boolean isDeviceCached();

    public void setScanCallback(BleScanCallback<T> callback) {
        this.callback = callback;
    }
}

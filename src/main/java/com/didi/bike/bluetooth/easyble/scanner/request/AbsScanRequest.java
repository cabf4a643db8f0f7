/*
 * Base contract for a scan request: a callback typed by T, plus hooks that decide whether a
 * scanned BleDevice matches, whether scanning stops on its own, how a match becomes T, and a map
 * key.
 */
package com.didi.bike.bluetooth.easyble.scanner.request;

import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;
import com.didi.bike.bluetooth.easyble.scanner.model.BleScanCallback;

public abstract class AbsScanRequest<T> {
    public BleScanCallback<T> callback;

    public void setScanCallback(BleScanCallback<T> callback) {
        this.callback = callback;
    }

    public abstract boolean isDeviceCached();
    public abstract boolean isTargetDevice(BleDevice bleDevice);
    public abstract boolean isAutoStopScan();
    public abstract T wrapTargetDevice(BleDevice bleDevice);
    public abstract String getMapKey();
}

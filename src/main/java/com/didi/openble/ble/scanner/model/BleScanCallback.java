/*
 * Receives scan outcomes: a matched device, a timeout, or an interruption error.
 */
package com.didi.openble.ble.scanner.model;

import com.didi.openble.ble.constant.BleResult;

public interface BleScanCallback<T> {

    void onScanFounded(T device);

    void onScanTimeout();

    void onScanInterrupt(BleResult error);
}

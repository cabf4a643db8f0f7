/*
 * A scanner whose scan operations do nothing; it inherits a clear() that empties the cache and an
 * isScanning() that always returns false.
 */
package com.didi.bike.bluetooth.easyble.scanner;

import com.didi.bike.bluetooth.easyble.scanner.request.AbsScanRequest;

public class BleNonScanner extends AbsScanner {

    @Override
    public void startScan(AbsScanRequest request, long timeout) {
    }

    @Override
    public void startScan(AbsScanRequest request) {
    }

    @Override
    public void stopScan(AbsScanRequest request) {
    }

    @Override
    public void stopAllScan() {
    }

}

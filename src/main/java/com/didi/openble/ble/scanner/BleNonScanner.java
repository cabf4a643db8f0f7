package com.didi.openble.ble.scanner;

import com.didi.openble.ble.scanner.request.AbsScanRequest;

/**
 * Scanner that does nothing: no request ever gets a callback, isScanning stays false, and clear
 * still empties the inherited cache.
 */
public class BleNonScanner extends AbsScanner {

    public BleNonScanner() {
    }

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

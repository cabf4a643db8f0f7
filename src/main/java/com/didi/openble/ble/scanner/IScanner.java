/*
 * Contract for starting and stopping per-request scans, checking activity and clearing cached
 * devices; the scanners above implement it.
 */
package com.didi.openble.ble.scanner;

import com.didi.openble.ble.scanner.request.AbsScanRequest;

public interface IScanner {

    void startScan(AbsScanRequest request, long timeout);

    void startScan(AbsScanRequest request);

    void stopScan(AbsScanRequest request);

    void stopAllScan();

    boolean isScanning();

    void clear();

}

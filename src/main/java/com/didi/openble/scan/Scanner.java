/*
 * Contract for scanners: register a filter with a scan period, remove one, or remove all.
 */
package com.didi.openble.scan;

import com.didi.openble.scan.filter.ScanFilter;

/**
 * Base interface for BLE scanner.
 */
public interface Scanner {

    void startScan2(ScanFilter filter, long scanPeriodMillis);

    void stopScan2(ScanFilter filter);

    void clearFilters();
}

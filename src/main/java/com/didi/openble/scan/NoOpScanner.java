/*
 * Scanner whose methods do nothing: filters are never stored, scanned or called back, not even
 * with a timeout.
 */
package com.didi.openble.scan;

import com.didi.openble.scan.filter.ScanFilter;

/**
 * No operation scanner.
 */
public class NoOpScanner extends AbstractScanner {


    @Override
    public void startScan2(ScanFilter filter, long timeout) {

    }

    @Override
    public void stopScan2(ScanFilter filter) {

    }

    @Override
    public void clearFilters() {

    }

}

/*
 * Contract for adding, removing and clearing scan rules, each with a timeout.
 */
package com.didi.bike.bluetooth.easyble.scan;

import com.didi.bike.bluetooth.easyble.scan.filter.ScanFilter;

public interface ScanController {

    void addFilter(final ScanFilter filter, long timeout);
    void removeFilter(final ScanFilter filter);
    void clear();
}

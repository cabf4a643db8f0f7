package com.didi.bike.bluetooth.easyble.scan;

import com.didi.bike.bluetooth.easyble.scan.filter.ScanFilter;

/**
 * Accepts and drops every filter, so no scan starts and no listener is ever called.
 */
public class DisabledScanner extends BaseScanner {

	@Override
	public void addFilter(ScanFilter filter, long timeout) {
	}

	@Override
	public void removeFilter(ScanFilter request) {

	}

	@Override
	public void clear() {
	}
}

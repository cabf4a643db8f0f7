package com.didi.bike.bluetooth.easyble.scan;

import com.didi.bike.bluetooth.easyble.scan.filter.ScanFilter;

/**
 * No-op scanner. Requests are accepted and dropped, so no listener callback ever fires.
 */
public class DisabledScanner extends BaseScanner {

	@Override
	public void startScan(ScanFilter filter, long timeout) {
	}

	@Override
	public void removeRequest(ScanFilter request) {

	}

	@Override
	public void stopAll() {
	}
}

package com.didi.openble.scan.model;

import com.didi.openble.result.BleResult;

/**
 * Callbacks for a scan: start, each parsed result of type T, then an error if the scan fails.
 */
public interface ScanCallback2<T> {

    void onStart();

    void onResult(T t);

    void onError(BleResult result);

}

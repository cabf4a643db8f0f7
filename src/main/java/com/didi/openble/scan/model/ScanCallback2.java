package com.didi.openble.scan.model;

import com.didi.openble.result.BleResult;

/**
 * Callbacks for a scan: start, each parsed result of type T, then a timeout or an error if the
 * scan ends without what it looked for.
 */
public interface ScanCallback2<T> {

    default void onStart() {
    }

    void onTimeout();

    void onResult(T t);

    void onError(BleResult result);

}

package com.didi.bike.bluetooth.easyble.scan.result;

import com.didi.bike.bluetooth.easyble.result.BleError;

/**
 * Exactly one of onTimeout or onInterrupt ends a filter's lifetime; onFound may repeat unless the
 * filter is single-shot.
 */
public interface ResultCallback<T> {
    void onFound(T result);

    void onTimeout();

    void onInterrupt(BleError error);
}

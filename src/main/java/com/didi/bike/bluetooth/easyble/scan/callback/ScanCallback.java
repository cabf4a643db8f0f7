package com.didi.bike.bluetooth.easyble.scan.callback;

import com.didi.bike.bluetooth.easyble.result.BleError;

/**
 * What a scan tells its caller: each device it finds (as the request wraps it), the end of the
 * scan time, or the error that stopped it.
 */
public interface ScanCallback<T> {

    void onDeviceFound(T device);

    void onTimeout();

    void onError(BleError error);
}

/*
 * Base for one scan rule: matches tests a device, transform turns it into the listener's result
 * type, the key drives cache lookup, and two flags control caching and removal after the first
 * match.
 */
package com.didi.bike.bluetooth.easyble.scan.filter;

import com.didi.bike.bluetooth.easyble.scan.result.ResultCallback;
import com.didi.bike.bluetooth.easyble.scan.result.ScanDevice;

public abstract class ScanFilter<T> {
    public ResultCallback<T> listener;

    public void setListener(ResultCallback<T> listener) {
        this.listener = listener;
    }

    public abstract boolean matches(ScanDevice mScanDevice);

    public abstract T transform(ScanDevice mScanDevice);

    public abstract String getKey();

    public abstract boolean isSingleShot();

    public abstract boolean isCacheable();
}

/*
 * Receives one scan request's outcomes: each matching device as T, a timeout, or an interrupt with
 * its BleResponse.
 */
package com.didi.bike.bluetooth.easyble.scanner.model;

import com.didi.bike.bluetooth.easyble.constant.BleResponse;

public interface BleScanCallback<T> {

    /**
     * 搜索超时，时长可以在startScan时定义
     */
    void onScanTimeout();

    /**
     * 过滤条件满足的设备
     */
    void onScanFounded(T scanResult);

    /**
     * 搜索途中遇到中断
     */
    void onScanInterrupt(BleResponse response);

}

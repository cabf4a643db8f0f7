package com.didi.bike.bluetooth.easyble.scanner;

import com.didi.bike.bluetooth.easyble.scanner.request.AbsScanRequest;

/**
 * Scan results, timeouts and interruptions are reported through the request's callback, not
 * through return values.
 */
public interface IScanner {
    /**
     * 调用扫描，扫描结果将会通过回调
     *
     * @param request 扫描请求
     * @param timeout 持续时间 单位ms(取值范围 大于0，或等于-1表示不超时)
     */
    void startScan(AbsScanRequest request, long timeout);

    /**
     * 调用扫描，扫描结果将会通过回调，永久扫描需要手动调用停止
     *
     * @param request 扫描请求
     */
    void startScan(AbsScanRequest request);

    /**
     * 停止扫描
     *
     * @param request 扫描请求
     */
    void stopScan(AbsScanRequest request);
    /**
     * 停止所有扫描
     *
     */
    void stopAllScan();


    /**
     * 清除缓存
     */
    void clear();

    /**
     * True while any request is pending, even if the system scan failed to start.
     */
    boolean isScanning();


}

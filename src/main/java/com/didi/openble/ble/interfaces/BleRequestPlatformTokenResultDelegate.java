package com.didi.openble.ble.interfaces;

/**
 * RequestCmd RequestPlatformToken Result
 */
public interface BleRequestPlatformTokenResultDelegate extends BleFailureResultDelegate {

    /**
     * 请求平台Token;
     */
    void onSuccess();

}

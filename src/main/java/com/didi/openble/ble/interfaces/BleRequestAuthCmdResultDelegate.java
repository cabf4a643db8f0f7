package com.didi.openble.ble.interfaces;

import com.didi.openble.ble.model.BleInfo;

/**
 * RequestAuthCmd RequestSuccess Result
 */
public interface BleRequestAuthCmdResultDelegate extends BleFailureResultDelegate {

    /**
     * RequestAuthCmd成功
     *
     * @param bleInfo
     */
    void onSuccess(BleInfo bleInfo);

}

package com.didi.openble.ble.interfaces;

import com.didi.openble.ble.model.BleCmd;

/**
 * RequestCmd Result
 */
public interface BleRequestCmdResultDelegate extends BleFailureResultDelegate {

    /**
     * RequestCmd成功
     *
     * @param cmd cmd模型
     */
    void onSuccess(BleCmd cmd);

    /**
     * 平台校验失败;
     */
    void onAuthInvalid();

}

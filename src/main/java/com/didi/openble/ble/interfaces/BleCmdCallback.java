/*
 * Receives a command-send outcome as a BleResult, through separate success and failure callbacks.
 */
package com.didi.openble.ble.interfaces;

import com.didi.openble.ble.constant.BleResult;

public interface BleCmdCallback {

    /**
     * 发送命令成功
     */
    void onSuccess(BleResult response);

    /**
     * 发送命令失败
     */
    void onFailure(BleResult response);

}

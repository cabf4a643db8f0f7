package com.didi.openble.callback;

import com.didi.openble.model.DeviceInfo;

/**
 * 认证回调。
 */
public interface AuthCmdCallback extends ErrorCallback {

    /**
     * Called when the auth cmd request succeeds, with the device info it returned.
     */
    void onSuccess(DeviceInfo deviceInfo);

}

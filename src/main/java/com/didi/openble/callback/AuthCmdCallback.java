package com.didi.openble.callback;

import com.didi.openble.model.DeviceInfo;

/**
 * 认证回调。
 */
public interface AuthCmdCallback extends ErrorCallback {

    /**
     * Receives the device info read during authentication.
     */
    void onRead(DeviceInfo deviceInfo);

}

package com.didi.openble.callback;

import com.didi.openble.model.DeviceTarget;

/**
 * 写入回调。
 */
public interface CmdCallback extends ErrorCallback {

    /**
     * Called when the auth token is no longer valid.
     */
    void onAuthInvalid();

    void onSuccess(DeviceTarget target);

}

/*
 * Answers an ack upload: invalid auth, a new auth token, a device target on success, or service
 * errors.
 */
package com.didi.openble.callback;

import com.didi.openble.model.DeviceTarget;

/**
 * 服务回调。
 */
public interface UploadAckCallback extends ErrorCallback {

    void onAuthInvalid();

    void onAuthSuccess(String authToken);

    void onSuccess(DeviceTarget response);

    void onServiceError(final int errorCode, String msg);

}

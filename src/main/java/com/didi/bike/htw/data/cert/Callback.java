/*
 * Receives the outcome of BikeCertManager.requestUserInfo: the parsed reply on success, or the
 * error code and message on failure.
 */
package com.didi.bike.htw.data.cert;

public interface Callback {
    void onSuccess(UserInfoResponse result);
    void onFail(int code, String msg);
}

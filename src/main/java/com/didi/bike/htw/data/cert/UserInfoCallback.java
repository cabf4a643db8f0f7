/*
 * Receives the user-info reply after CertManager has stored its sections, or receives the failure.
 */
package com.didi.bike.htw.data.cert;

public interface UserInfoCallback {

    void onSuccess(UserInfoResponse responseModel);

    void onFailure(int code, String message);
}

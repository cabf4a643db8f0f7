/*
 * Receives the user-info reply, writes each section it contains into CertManager's store, then
 * passes the reply or the failure on to the optional UserInfoCallback. The context, callback and
 * manager fields must be set before a reply arrives, because manager is used without a null check.
 */
package com.didi.bike.htw.data.cert;

import android.content.Context;

import com.didi.bike.ammox.biz.kop.KopCallback;

class CertManager$1 implements KopCallback<UserInfoResponse> {
    Context context;
    UserInfoCallback callback;
    CertManager manager;

    @Override
    public void onSuccess(UserInfoResponse response) {
        // A section missing from the reply is skipped, so values stored earlier stay in place;
        // nonAuthRide is always written.
        if (response.userAuthResult != null) {
            manager.saveUserAuthResult(context, response.userAuthResult);
        }
        if (response.userBanResult != null) {
            manager.saveUserBanResult(context, response.userBanResult);
        }
        if (response.userConfirmationResult != null) {
            manager.saveUserConfirmationResult(context, response.userConfirmationResult);
        }
        manager.saveNoAuthRide(context, response.nonAuthRide);
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        if (callback != null) {
            callback.onFailure(code, message);
        }
    }
}

/*
 * Receives either a RideUserInfoResponse on success or a failure code and message.
 */
package com.didi.ride.biz.data.cert;

public interface RideCallback {

    void onSuccess(RideUserInfoResponse rideUserInfo);

    void onFail(int code, String error);

}

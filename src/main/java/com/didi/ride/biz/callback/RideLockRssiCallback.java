/*
 * Receives an integer RSSI reading on success, or a failure code and message.
 */
package com.didi.ride.biz.callback;

public interface RideLockRssiCallback {

    void onSuccess(int rssi);

    void onFailure(int code, String msg);

}

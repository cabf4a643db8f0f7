/*
 * Receives either a RideLockLatLng result or a failure code and message.
 */
package com.didi.ride.biz.callback;

import com.didi.ride.biz.data.lock.RideLockLatLng;

public interface RideLockLatLngCallback {
    void onSuccess(RideLockLatLng rideLockLatLng);

    void onFail(int code, String msg);
}

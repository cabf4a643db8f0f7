/*
 * Receives either a RideHomeRelated result or a failure code and message.
 */
package com.didi.ride.biz.callback;

import com.didi.ride.biz.data.homerelated.RideHomeRelated;

public interface RideHomeRelatedCallback{
    void onSuccess(RideHomeRelated homeRelated);

    void onFail(int code, String error);
}

/*
 * Request for hm.o.readyLockPollInfo, with RideReadyLockPollInfoResult as its reply type; it sends
 * only the order id.
 */
package com.didi.ride.biz.data.lock;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Polls the state of a bike being locked.
 */
@KopApi(api = "hm.o.readyLockPollInfo", product = "ofo", version = "1.0.0")
public class RideReadyLockPollInfoReq implements Request<RideReadyLockPollInfoResult> {

    /**
     * A long, so ids beyond the int range go out whole.
     */
    @SerializedName("orderId")
    public long orderId;
}

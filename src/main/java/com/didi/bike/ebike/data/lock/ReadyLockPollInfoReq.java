package com.didi.bike.ebike.data.lock;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Polls the state of a bike being locked (the same API as ride's RideReadyLockPollInfoReq); a status
 * of 1 or 2 ends the polling.
 */
@KopApi(api = "hm.o.readyLockPollInfo", product = "ofo", version = "1.0.0")
public class ReadyLockPollInfoReq implements Request<LockStatusInfo> {

    @SerializedName("orderId")
    public long orderId;
}

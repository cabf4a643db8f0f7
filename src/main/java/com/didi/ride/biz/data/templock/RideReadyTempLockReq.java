/*
 * Request for hm.o.readyTempLock that sends a long order id and a string vehicle id, with the
 * reply typed as RideTempLockTip.
 */
package com.didi.ride.biz.data.templock;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * What to tell the user before a temporary lock.
 */
@KopApi(api = "hm.o.readyTempLock", product = "ofo", version = "1.0.0")
public class RideReadyTempLockReq implements Request<RideTempLockTip> {

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("vehicleId")
    public String vehicleId;
}

/*
 * Request for bh.o.lockStatus, answered with LockStatusResp and carrying only the order id and the
 * vehicle id from bikeId.
 */
package com.quavinex.blackhorse.data.lock;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.KopApi;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "bh.o.lockStatus", version = "1.0.0")
public class LockStatusReq implements Request<LockStatusResp> {

    @SerializedName(value = "orderId")
    public long orderId;

    @SerializedName(value = "vehicleId")
    public String bikeId;
}

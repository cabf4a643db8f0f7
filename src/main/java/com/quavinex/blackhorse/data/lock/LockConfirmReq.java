/*
 * Request for bh.o.readyLockQuery, answered with LockConfirmResp; it identifies the order, the
 * vehicle (sent as vehicleId from bikeId), the city and a spotId string.
 */
package com.quavinex.blackhorse.data.lock;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.KopApi;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "bh.o.readyLockQuery", version = "1.0.0")
public class LockConfirmReq implements Request<LockConfirmResp> {

    @SerializedName(value = "orderId")
    public long orderId;

    @SerializedName(value = "vehicleId")
    public String bikeId;

    @SerializedName(value = "cityId")
    public int cityId;

    @SerializedName(value = "spotId")
    public String spotId;
}

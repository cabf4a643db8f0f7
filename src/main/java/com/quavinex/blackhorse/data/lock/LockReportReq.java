/*
 * Request for bh.o.assistLockVehicle, returning a LockReport and carrying the order id, the city
 * id and the vehicle id taken from bikeId.
 */
package com.quavinex.blackhorse.data.lock;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.KopApi;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "bh.o.assistLockVehicle", version = "1.0.0")
public class LockReportReq implements Request<LockReport> {

    @SerializedName(value = "orderId")
    public long orderId;

    @SerializedName(value = "vehicleId")
    public String bikeId;

    @SerializedName(value = "cityId")
    public int cityId;
}

/*
 * Request for bh.o.tempUnlockVehicle, answered with TempUnlock; its three fields name the order,
 * the vehicle (serialised as vehicleId from bikeId) and the city.
 */
package com.quavinex.blackhorse.data.lock;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.KopApi;
import com.google.gson.annotations.SerializedName;
import com.quavinex.blackhorse.data.unlock.TempUnlock;

@KopApi(api = "bh.o.tempUnlockVehicle", version = "1.0.0")
public class TempUnlockReq implements Request<TempUnlock> {

    @SerializedName(value = "orderId")
    public long orderId;

    @SerializedName(value = "vehicleId")
    public String bikeId;

    @SerializedName(value = "cityId")
    public int cityId;
}

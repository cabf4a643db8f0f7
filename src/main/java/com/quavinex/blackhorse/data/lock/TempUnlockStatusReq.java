/*
 * Request for bh.o.tempUnlockStatus, returning TempUnlockStatus; unlike the other temporary-unlock
 * requests, it sends no city id, only the order and vehicle ids.
 */
package com.quavinex.blackhorse.data.lock;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.KopApi;
import com.google.gson.annotations.SerializedName;
import com.quavinex.blackhorse.data.unlock.TempUnlockStatus;

@KopApi(api = "bh.o.tempUnlockStatus", version = "1.0.0")
public class TempUnlockStatusReq implements Request<TempUnlockStatus> {

    @SerializedName(value = "orderId")
    public long orderId;

    @SerializedName(value = "vehicleId")
    public String bikeId;
}

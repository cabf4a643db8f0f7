/*
 * Request carrying city id, vehicle id and input form, typed to the UnlockConfirm response.
 */
package com.quavinex.blackhorse.data.unlock;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.KopApi;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "bh.o.readyUnlockQuery", version = "1.0.0")
public class UnlockConfirmReq implements Request<UnlockConfirm> {
    @SerializedName("cityId")
    public int cityId;

    /**
     * The Java field bikeId is serialized under the JSON key vehicleId.
     */
    @SerializedName("vehicleId")
    public String bikeId;

    // 0-手动 1-扫码
    @SerializedName("inputForm")
    public int inputForm;
}

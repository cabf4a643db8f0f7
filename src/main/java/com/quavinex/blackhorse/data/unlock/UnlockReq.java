/*
 * Unlock request carrying city, vehicle id, input form and POI name, typed to the Unlock response.
 */
package com.quavinex.blackhorse.data.unlock;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.KopApi;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "bh.o.unlockVehicle", version = "1.0.0")
public class UnlockReq implements Request<Unlock> {
    /**
     * Codes for the from field, which goes out as inputForm.
     */
    public static final int INPUT_FORM_MANUAL = 0;
    public static final int INPUT_FORM_SCAN = 1;

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("vehicleId")
    public String bikeId;

    // 0-手动 1-扫码
    @SerializedName("inputForm")
    public int from;

    /**
     * poi goes out as poiName.
     */
    @SerializedName("poiName")
    public String poi;
}

/*
 * Request to bh.c.findVehicleByRing for one vehicle; the reply type is Object, so no reply fields
 * are read.
 */
package com.quavinex.blackhorse.data.home;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "bh.c.findVehicleByRing", version = "1.0.0", product = "ebike")
public class FindBikeByRingReq implements Request<Object> {

    /**
     * Sent under the key vehicleId.
     */
    @SerializedName("vehicleId")
    public String id;

    @SerializedName("cityId")
    public int cityId;
}

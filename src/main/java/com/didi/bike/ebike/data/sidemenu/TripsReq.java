/*
 * Requests Trips for a city, starting from a lastCreateTime value.
 */
package com.didi.bike.ebike.data.sidemenu;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(a = "bh.o.ridingRecords", b = "1.0.0", c = "ebike")
public class TripsReq implements Request<Trips> {

    /**
     * Sent under lastCreateTime, the same JSON key that Trips reads into its own lastOrderTime.
     */
    @SerializedName("lastCreateTime")
    public long lastOrderTime;

    @SerializedName("cityId")
    public int cityId;
}

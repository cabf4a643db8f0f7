/*
 * Encrypted KOP request for riding info, answered with RideRidingInfo and keyed by order, city and
 * business type.
 */
package com.didi.ride.biz.data.riding;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "hm.fa.queryRidingInfo", product = "ofo", version = "1.0.0", encrypted = true)
public class RideRidingInfoReq implements Request<RideRidingInfo> {

    @SerializedName("orderId")
    public long orderId;
    @SerializedName("cityId")
    public int cityId;
    /**
     * RideRidingInfoLiveData sends 1 in riding mode and 2 otherwise.
     */
    @SerializedName("bizType")
    public int bizType;
}

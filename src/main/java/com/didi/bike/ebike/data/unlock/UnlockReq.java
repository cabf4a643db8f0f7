/*
 * Gson writes these fields as the unlock call's JSON under each SerializedName key, so several
 * wire names differ from the field names; the answer is parsed as Unlock.
 */
package com.didi.bike.ebike.data.unlock;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * E-bike unlock request; UnlockRMPReq carries its fields to the rental order API.
 */
@ApiAnnotation(api = "bh.o.unlockVehicle", apiVersion = "1.0.0", productId = "ebike")
public class UnlockReq implements Request<Unlock> {

    @SerializedName("cityId")
    public int cityId;

    /**
     * Sent as vehicleId: renaming the Java field keeps the wire key, while changing the annotation
     * changes it.
     */
    @SerializedName("vehicleId")
    public String bikeId;

    // 0-扫码 1-手动
    @SerializedName("inputForm")
    public int from;

    @SerializedName("poiName")
    public String poi;

    @SerializedName("hm_sid")
    public int sid;

    @SerializedName("cb")
    public String callback;

    @SerializedName("subchannel")
    public int subChannel;
}

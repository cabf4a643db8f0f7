/*
 * Request to bh.c.p.applyParkingSpot that submits a proposed parking spot with its name, address,
 * description, position and photos; the reply is parsed into FeedbackInfo.
 */
package com.quavinex.blackhorse.data.feedback;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * 提交车位
 */
@KopApi(api = "bh.c.p.applyParkingSpot", version = "1.0.0", product = "ebike")
public class ApplyParkingSpotReq implements Request<FeedbackInfo> {

    @SerializedName("poiName")
    public String poiName;

    @SerializedName("address")
    public String address;

    @SerializedName("spotDesc")
    public String spotDesc;

    @SerializedName("parkingSpotLat")
    public double parkingSpotLat;

    @SerializedName("parkingSpotLng")
    public double parkingSpotLng;

    /**
     * Photo URLs travel as one string, not an array.
     */
    @SerializedName("photoUrls")
    public String photoUrls;


}

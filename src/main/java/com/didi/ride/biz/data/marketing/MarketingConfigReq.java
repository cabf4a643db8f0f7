/*
 * Request for medel.marketing.spot.delivery, with MarketingConfig as its reply type; it carries
 * the same three keys as MarketingConfigLoginReq, which goes to the .login variant of the API.
 */
package com.didi.ride.biz.data.marketing;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Marketing content of a spot for a guest.
 */
@KopApi(api = "medel.marketing.spot.delivery", product = "ofo", version = "1.0.0")
public class MarketingConfigReq implements Request<MarketingConfig> {

    @SerializedName("marketingSpotId")
    public String marketingSpotId;

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("extra")
    public String extra;
}

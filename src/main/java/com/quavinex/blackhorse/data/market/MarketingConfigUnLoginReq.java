/*
 * Request with the same fields, product, encrypted flag and response type as
 * MarketingConfigLoginReq, differing only in the api name "medel.marketing.spot.delivery".
 */
package com.quavinex.blackhorse.data.market;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(
        api = "medel.marketing.spot.delivery",
        product = "ofo",
        version = "1.0.0",
        encrypted = true
)
public class MarketingConfigUnLoginReq implements Request<MarketingConfigData> {
    @SerializedName("marketingSpotId")
    public String marketingSpotId;

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("extra")
    public String extra;

}

/*
 * Request for "medel.marketing.spot.delivery.login" of product "ofo", flagged encrypted in its
 * annotation, that sends a marketing spot id, city id and extra string and is typed with
 * MarketingConfigData.
 */
package com.quavinex.blackhorse.data.market;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(
        api = "medel.marketing.spot.delivery.login",
        product = "ofo",
        version = "1.0.0",
        encrypted = true
)
public class MarketingConfigLoginReq implements Request<MarketingConfigData> {
    @SerializedName("marketingSpotId")
    public String marketingSpotId;

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("extra")
    public String extra;

}

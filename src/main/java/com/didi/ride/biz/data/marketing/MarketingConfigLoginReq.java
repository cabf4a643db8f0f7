package com.didi.ride.biz.data.marketing;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Marketing content of a spot for a logged-in user; extra is the JSON of CommonExtra.
 */
@KopApi(api = "medel.marketing.spot.delivery.login", product = "ofo", version = "1.0.0")
public class MarketingConfigLoginReq implements Request<MarketingConfig> {

    @SerializedName("marketingSpotId")
    public String marketingSpotId;

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("extra")
    public String extra;

    /**
     * Sent as JSON in extra.
     */
    public static class CommonExtra {

        @SerializedName("orderId")
        public long orderId;

        @SerializedName("productId")
        public int productId;

        /** The device's advertising id (MiaoZhenIdHelper.getUniqueId). */
        @SerializedName("adFeature")
        public String adFeature;
    }
}

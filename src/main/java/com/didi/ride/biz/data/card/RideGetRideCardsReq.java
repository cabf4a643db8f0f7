/*
 * Request for the hm.fa.getBeforeRideSaleCard API, version 1.0.0, with RideGetRideCardsResult as
 * its reply type; needLatLng in the annotation asks for a location to go with the call.
 */
package com.didi.ride.biz.data.card;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(
        productId = "ofo"
        , api = "hm.fa.getBeforeRideSaleCard"
        , apiVersion = "1.0.0"
        , needLatLng = true
)
public class RideGetRideCardsReq implements Request<RideGetRideCardsResult> {

    @SerializedName("channel")
    public String channel;

    /**
     * The JSON key keeps the bikeSuppLier spelling, so renaming the field must leave the
     * SerializedName value unchanged.
     */
    @SerializedName("bikeSuppLier")
    public int bikeSuppLier;

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("payMisProductId")
    public int payMisProductId;

    @SerializedName("deviceId")
    public String deviceId;

}

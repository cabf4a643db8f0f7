/*
 * Request for hm.rental.serviceFinish with a Void type argument, so no reply body is typed; it
 * sends the order, area, business type, destination name and a finish type code.
 */
package com.didi.ride.biz.data.req;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Ends the ride service of an order.
 */
@KopApi(api = "hm.rental.serviceFinish", product = "ofo", version = "1.0.0")
public class RideRMPServiceFinish implements Request<Void> {

    @SerializedName("orderId")
    public String orderId;

    @SerializedName("cityId")
    public int cityId;

    /**
     * A boxed Integer, so it may be null, unlike the int cityId.
     */
    @SerializedName("countyId")
    public Integer countyId;

    @SerializedName("bizType")
    public int bizType;

    @SerializedName("destName")
    public String destName;

    @SerializedName("finishType")
    public int finishType;
}

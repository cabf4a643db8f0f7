/*
 * Pre end trip check request with the city and end coordinates, annotated with needLatLng true and
 * answered with HTWPreEndTripResult.
 */
package com.didi.bike.htw.data.order;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.fa.preEndTrip", apiVersion = "1.0.0", productId = "ofo", needLatLng = true)
public class HTWPreEndTripReq implements Request<HTWPreEndTripResult> {
    public static final int ON_SERVICE = 2;
    public static final int END_TRIP = 1;

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("endLng")
    public double lng;

    @SerializedName("endLat")
    public double lat;

    /**
     * Defaults to END_TRIP, which is 1; ON_SERVICE is 2.
     */
    @SerializedName("endTripType")
    public int endTripType = END_TRIP;

}

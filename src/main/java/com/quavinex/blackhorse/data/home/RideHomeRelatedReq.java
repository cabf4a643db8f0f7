/*
 * Home-screen request for a point in a city; Gson sends lat and lng under pointLat and pointLng,
 * and the reply is typed as RideHomeRelated.
 */
package com.quavinex.blackhorse.data.home;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "hm.fa.homeBikeRelated", apiVersion = "1.0.0", productId = "ofo")
public class RideHomeRelatedReq implements Request<RideHomeRelated> {

    /**
     * Values meant for dataType; nothing here checks that dataType holds one of them.
     */
    public static final int DATA_TYPE_ALL = 0;
    public static final int DATA_TYPE_PARKING = 1;
    /**
     * Values meant for bizType; an unset bizType stays 0, which matches neither of them.
     */
    public static final int BIZ_TYPE_BIKE = 1;
    public static final int BIZ_TYPE_ELECTRIC = 2;

    @SerializedName("cityId")
    public int cityId;
    /**
     * These primitive longs default to 0, unlike the -1 default in OperateRegionReq.
     */
    @SerializedName("clientRegionVersion")
    public long clientRegionVersion;
    @SerializedName("pointLat")
    public double lat;
    @SerializedName("pointLng")
    public double lng;
    @SerializedName("powerOffRegionVersion")
    public long powerOffRegionVersion;
    @SerializedName("parkingQueryRadius")
    public int parkingQueryRadius;
    @SerializedName("noParkingQueryRadius")
    public int noParkingQueryRadius;
    @SerializedName("nearbyVehicleQueryRadius")
    public int nearbyVehicleQueryRadius;
    @SerializedName("dataType")
    public int dataType;
    @SerializedName("bizType")
    public int bizType;
}

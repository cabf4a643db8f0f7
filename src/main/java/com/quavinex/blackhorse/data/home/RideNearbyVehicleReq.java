/*
 * Asks for vehicles within queryRadius of a point in a city, also sending bizType, and is typed to
 * return RideNearbyVehicle.
 */
package com.quavinex.blackhorse.data.home;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "hm.fa.nearbyVehicles", apiVersion = "1.0.0", productId = "ofo")
public class RideNearbyVehicleReq implements Request<RideNearbyVehicle> {
    /**
     * 城市id
     */
    @SerializedName("cityId")
    public int cityId;

    /**
     * 纬度
     */
    @SerializedName("lat")
    public double lat;

    /**
     * 经度
     */
    @SerializedName("lng")
    public double lng;

    /**
     * 请求范围半径
     */
    @SerializedName("queryRadius")
    public int queryRadius;
    /**
     * No values are defined here; RideHomeRelatedReq declares BIZ_TYPE_BIKE = 1 and
     * BIZ_TYPE_ELECTRIC = 2 for its own bizType.
     */
    @SerializedName("bizType")
    public int bizType;
}

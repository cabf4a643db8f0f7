/*
 * Request body for the "hm.fa.isInParkingArea" check. Its reply is
 * RideIsInFixedSpotParkingAreaResult, whose isInParkingArea is 1 when the position is inside an
 * area.
 */
package com.quavinex.blackhorse.data.parkingarea;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

/**
 * 判断是否在网点中
 */
@ApiAnnotation(api = "hm.fa.isInParkingArea", apiVersion = "1.0.0", productId = "ofo")
public class RideIsInFixedSpotParkingAreaReq implements Request<RideIsInFixedSpotParkingAreaResult> {
    /**
     * 锁类型
     */
    @SerializedName("lockType")
    public int lockType;

    /**
     * 城市ID，Int型
     */
    @SerializedName("cityId")
    public int cityId;
    /**
     * No location field is sent, only lockType, cityId and bizType.
     */
    @SerializedName("bizType")
    public int bizType;
}

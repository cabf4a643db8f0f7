/*
 * Request body for "hm.fa.queryParkingArea", sending cityId, lockType and bizType. Its reply is
 * typed as RideFixedSpotParkingArea, the wrapper of RideFixedSpotParkingAreaInfo entries.
 */
package com.quavinex.blackhorse.data.parkingarea;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "hm.fa.queryParkingArea", apiVersion = "1.0.0", productId = "ofo")
public class RideQueryFixedSpotParkingAreaReq implements Request<RideFixedSpotParkingArea> {
    /**
     * cityId,数字类型
     */
    @SerializedName("cityId")
    public int cityId;
    /**
     * Same lockType key as in the isInParkingArea request.
     */
    @SerializedName("lockType")
    public int lockType;
    /**
     * bizType,数字类型
     */
    @SerializedName("bizType")
    public int bizType;
}

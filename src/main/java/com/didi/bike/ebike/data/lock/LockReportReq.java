/*
 * Request body for the bh.o.assistLockVehicle API, answered with the empty LockReport; Gson sends
 * bikeId under the key vehicleId. Unlike LockReq, its ApiAnnotation sets needLatLng to false.
 */
package com.didi.bike.ebike.data.lock;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(
        api = "bh.o.assistLockVehicle",
        apiVersion = "1.0.0",
        productId = "ebike",
        needLatLng = false)
public class LockReportReq implements Request<LockReport> {

    //车辆 id
    @SerializedName("vehicleId")
    public String bikeId;
    //订单 id
    @SerializedName("orderId")
    public long orderId;
    //城市 id
    @SerializedName("cityId")
    public int cityId;

    @SerializedName("helmetLockId")
    public String helmetLockId;

    @SerializedName("cmdType")
    public int cmdType;
}

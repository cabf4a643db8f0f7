/*
 * Request body for the bh.o.lockVehicle API, whose reply maps to Lock. Gson sends bikeId, poi and
 * returnType under the keys vehicleId, poiName and returnPlaceType. Here in-spot is 0
 * (IN_SPOT_LOCK), while LockConfirm reads its own returnPlaceType with 1 meaning in spot, so the
 * two encodings differ.
 */
package com.didi.bike.ebike.data.lock;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(
        api = "bh.o.lockVehicle",
        apiVersion = "1.0.0",
        productId = "ebike")
public class LockReq implements Request<Lock> {

    //在点锁车，锁车的 POI 为还车点
    public static final int IN_SPOT_LOCK = 0;
    //非在点锁车，锁车的 POI 为当前位置
    public static final int OUT_SPOT_LOCK = 1;

    //车辆 id
    @SerializedName("vehicleId")
    public String bikeId;
    //订单 id
    @SerializedName("orderId")
    public long orderId;
    //城市 id
    @SerializedName("cityId")
    public int cityId;
    //poi 位置
    @SerializedName("poiName")
    public String poi;

    //异常停车点处理跳转业务 1 pin 2 vp
    @SerializedName("parkingSpotReturnScene")
    public int parkingSpotReturnScene;

    //0:在点锁车	1:非在点锁车
    @SerializedName("returnPlaceType")
    public int returnType;

    /**
     * Boxed so it can stay null; Gson by default leaves null fields out of the request JSON.
     */
    @SerializedName("failType")
    public Integer failType;

    @SerializedName("spotId")
    public String spotId;
    
    //批量上报的车辆蓝牙信息
    @SerializedName("vehicleBluetoothInfoList")
    public String vehicleBluetoothInfoList;
}

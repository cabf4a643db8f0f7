package com.didi.bike.ebike.data.lock;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Asked before locking, for the return check of the order at the chosen spot (the same API as
 * the app's data.lock.LockConfirmReq).
 */
@ApiAnnotation(api = "bh.o.readyLockQuery", apiVersion = "1.0.0", productId = "ebike")
public class LockConfirmReq implements Request<LockDispatchInfo> {

    @SerializedName("cityId")
    public int cityId;
    //车辆 id
    @SerializedName("vehicleId")
    public String bikeId;
    //订单 id
    @SerializedName("orderId")
    public long orderId;
    // Null when the vehicle is not being returned at a spot.
    @SerializedName("spotId")
    public String spotId;
    // 1 on the first confirmation; left 0 on a retry.
    @SerializedName("returnType")
    public int returnType;
    // JSON list of the locks scanned nearby (LockSignalInfo).
    @SerializedName("vehicleBluetoothInfoList")
    public String vehicleBluetoothInfoList;
}

package com.didi.bike.ebike.data.lock;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Reports that the phone unlocked the vehicle over Bluetooth after a temporary lock (the same API as
 * the app's data.unlock.TempUnlockReportReq).
 */
@ApiAnnotation(api = "bh.o.assistTempUnlockReport", apiVersion = "1.0.0", productId = "ebike")
public class TempUnlockReportReq implements Request<TempUnlockReport> {

    //订单 id
    @SerializedName("orderId")
    public long orderId;
    //城市 id
    @SerializedName("cityId")
    public int cityId;
    //车辆 id
    @SerializedName("vehicleId")
    public String bikeId;
}

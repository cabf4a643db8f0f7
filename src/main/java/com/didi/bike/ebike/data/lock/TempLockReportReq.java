package com.didi.bike.ebike.data.lock;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Reports that the phone locked the vehicle over Bluetooth for a temporary lock. The API name is the
 * temporary-lock counterpart of TempUnlockReportReq's bh.o.assistTempUnlockReport.
 */
@ApiAnnotation(api = "bh.o.assistTempLockReport", apiVersion = "1.0.0", productId = "ebike")
public class TempLockReportReq implements Request<LockCheckInfo> {

    //订单 id
    @SerializedName("orderId")
    public long orderId;
    //城市 id
    @SerializedName("cityId")
    public int cityId;
    //车辆 id
    @SerializedName("vehicleId")
    public String bikeId;
    //锁车命令的扩展参数
    @SerializedName("extendParam")
    public String extendParam;
}

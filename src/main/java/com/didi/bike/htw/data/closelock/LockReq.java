/*
 * Request body for the htw.o.closeLock call, which is answered with a LockResult; each field goes
 * out under the JSON key named in its @SerializedName.
 */
package com.didi.bike.htw.data.closelock;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.o.closeLock", apiVersion = "1.0.0", productId = "ofo")
public class LockReq implements Request<LockResult> {
    /**
     * closeLockType takes one of these two values: 0 for a normal close and 1 for a forced close.
     */
    public static final int CLOSE_TYPE_NORMAL = 0;
    public static final int CLOSE_TYPE_FORCE = 1;

    @SerializedName("orderId")
    public String orderId;
    @SerializedName("deviceLat")
    public double deviceLat;
    @SerializedName("deviceLng")
    public double deviceLng;
    @SerializedName("closeLockType")
    public int closeLockType;
    // 硬锁车辆绑定的蓝牙信息
    // 示例{type:0,vid:”1234567”,mac:”ab:cd:ef:12”}
    @SerializedName("vehicleBluetoothInfoList")
    public String vehicleBluetoothInfoList;
    // 0=指定还车零点，1=任意位置还车
    @SerializedName("returnType")
    public int returnType;
    @SerializedName("lockModelNo")
    public int lockModelNo;
}

/*
 * Request body that reports a lock-close outcome to the hm.rental.closeDeviceReport API, with the
 * KopApi annotation marking it as encrypted. Gson writes each public field under its
 * SerializedName key, and the Object response type means the caller gets no typed reply.
 */
package com.didi.ride.biz.data.device;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "hm.rental.closeDeviceReport", product = "ofo", version = "1.0.0",
        encrypted = true)
public class RideCloseDeviceReportRequest implements Request<Object> {

    /**
     * 订单ID
     */
    @SerializedName("orderId")
    public long orderId;

    /**
     * 城市ID
     */
    @SerializedName("cityId")
    public int cityId;

    /**
     * 车辆ID
     */
    @SerializedName("deviceId")
    public String deviceId;

    /**
     * 设备类型
     */
    @SerializedName("deviceType")
    public int deviceType;

    /**
     * 业务类型
     */
    @SerializedName("bizType")
    public int bizType;

    /**
     * 上报结果
     */
    @SerializedName("result")
    public int result;

}

/*
 * Builds the body of the hm.rental.beginService call, which is declared as Request<Void> and so
 * expects no response body. Two constructors accept the two UnlockReportReq types and differ only
 * in bizType, 1 for the htw one and 2 for the other; both read countyId from RideCountyIdManager
 * when the object is built.
 */
package com.didi.bike.htw.data.unlock;

import com.quavinex.blackhorse.data.unlock.htw.UnlockReportReq;
import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.didi.ride.biz.manager.RideCountyIdManager;
import com.google.gson.annotations.SerializedName;

/**
 * 开锁上报请求
 */
@KopApi(api = "hm.rental.beginService", version = "1.0.0",product = "ofo",encrypted = true)
public class UnlockReportRMPReq implements Request<Void> {
    /**
     * 业务类型，1.单车，2.电单车
     */
    @SerializedName("bizType")
    public int bizType;

    /**
     * 所属城市
     */
    @SerializedName("cityId")
    public int cityId;

    /**
     * 区县Id
     */
    @SerializedName("countyId")
    public Integer countyId;

    /**
     * 车辆id
     */
    @SerializedName("deviceId")
    public String deviceId;

    /**
     * 订单号
     */
    @SerializedName("orderId")
    public String orderId;

    /**
     * 透传信息
     */
    @SerializedName("extendParam")
    public String extendParam;

    public UnlockReportRMPReq(UnlockReportReq req) {
        this.cityId = req.cityId;
        this.countyId = RideCountyIdManager.getInstance().getCountyId();
        this.bizType = 1;
        this.deviceId = req.bikeId;
        // Concatenating with "" turns orderId into text, so 123 becomes "123".
        this.orderId = req.orderId + "";
    }

    public UnlockReportRMPReq(com.quavinex.blackhorse.data.unlock.UnlockReportReq req) {
        this.cityId = req.cityId;
        this.countyId = RideCountyIdManager.getInstance().getCountyId();
        this.bizType = 2;
        this.deviceId = req.bikeId;
        this.orderId = req.orderId + "";
    }
}

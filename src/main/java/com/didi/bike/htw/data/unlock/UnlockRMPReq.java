/*
 * Builds the request body for the hm.rental.createOrder call, whose response is parsed as
 * UnlockOrderInfo. One constructor fills it from the htw UnlockReq with bizType 1, the other from
 * the e-bike UnlockReq with bizType 2. Both look up countyId from RideCountyIdManager and suuid
 * from AppInfo2 when the object is built, so those values reflect that moment rather than the
 * moment of sending.
 */
package com.didi.bike.htw.data.unlock;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.didi.ride.biz.manager.RideCountyIdManager;
import com.didi.sdk.appinfo.AppInfo2;
import com.google.gson.annotations.SerializedName;
import com.quavinex.blackhorse.data.unlock.htw.UnlockReq;

@KopApi(api = "hm.rental.createOrder", version = "1.0.0",product = "ofo",encrypted = true)
public class UnlockRMPReq implements Request<UnlockOrderInfo> {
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
     * 渠道号
     */
    @SerializedName("subChannel")
    public int subChannel;

    /**
     * 设备号
     */
    @SerializedName("suuid")
    public String suuid;

    /**
     * 透传字段
     */
    @SerializedName("bizParams")
    public String bizParams;

    /**
     * 锁供应商
     */
    @SerializedName("bikeSupplier")
    public int bikeSupplier;

    /**
     * 扫码入口
     */
    @SerializedName("inputForm")
    public int inputForm;

    /**
     * Sent under the key callback even though the Java field is named cb.
     */
    @SerializedName("callback")
    public String cb;

    /**
     * 开锁位置
     */
    @SerializedName("startPoi")
    public String startPoi;

    /**
     * deviceId is passed in separately rather than read from req, and the start location name is
     * sent as startPoi.
     */
    public UnlockRMPReq(UnlockReq req, String deviceId) {
        this.bizType = 1;
        this.cityId = req.cityId;
        this.countyId = RideCountyIdManager.getInstance().getCountyId();
        this.deviceId = deviceId;
        this.subChannel = req.subChannel;
        this.bikeSupplier = req.bikeSupplier;
        this.inputForm = req.inputForm;
        this.cb = req.cb;
        this.suuid = AppInfo2.getSystemInfo();
        this.startPoi = req.startName;
    }

    /**
     * Takes the vehicle id from bikeId and the callback from req.callback; supplier, scan entry
     * and start location are not set on this path, so they keep their defaults.
     */
    public UnlockRMPReq(com.didi.bike.ebike.data.unlock.UnlockReq req) {
        this.bizType = 2;
        this.cityId = req.cityId;
        this.countyId = RideCountyIdManager.getInstance().getCountyId();
        this.deviceId = req.bikeId;
        this.subChannel = req.subChannel;
        this.suuid = AppInfo2.getSystemInfo();
        this.cb = req.callback;
    }
}

/*
 * Encrypted, login-required form of the ready-unlock check; its reply is RideRMPReadyUnlockResp.
 * Its only constructor fills it from a RideReadyUnlockReq.
 */
package com.didi.ride.biz.data.req;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.didi.ride.biz.data.resp.RideRMPReadyUnlockResp;
import com.didi.ride.biz.manager.RideCountyIdManager;
import com.google.gson.annotations.SerializedName;

@KopApi(
        api = "hm.rental.serviceStartCheck",
        version = "1.0.0",
        product = "ofo",
        encrypted = true,
        needLogin = true)
public class RideRMPReadyUnlockReq implements Request<RideRMPReadyUnlockResp>{
    @SerializedName("cityId")
    public int cityId = -1;

    @SerializedName("bizType")
    public int bizType;

    @SerializedName("countyId")
    public Integer countyId; //行政区ID

    @SerializedName("bikeSupplier")
    public int bikeSupplier; // 车辆供应商

    @SerializedName("inputForm")
    public int inputForm;

    @SerializedName("deviceType")
    public int deviceType = 0;

    @SerializedName("deviceId")
    public String deviceId;

    /**
     * Copies the plain request field by field, renaming scanCodeType to deviceType and lockId to
     * deviceId. countyId has no source in that request, so it is read from the RideCountyIdManager
     * singleton and reflects whatever county the manager holds at construction time.
     */
    public RideRMPReadyUnlockReq(RideReadyUnlockReq req) {
        this.bizType = req.bizType;
        this.cityId = req.cityId;
        this.countyId = RideCountyIdManager.getInstance().getCountyId();
        this.bikeSupplier = req.bikeSupplier;
        this.inputForm = req.inputForm;
        this.deviceType = req.scanCodeType;
        this.deviceId = req.lockId;
    }
}

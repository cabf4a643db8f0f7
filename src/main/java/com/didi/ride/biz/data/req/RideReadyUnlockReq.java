/*
 * Plain ready-unlock query describing the scanned or typed vehicle code. RideRMPReadyUnlockReq is
 * built from it, and there scanCodeType and lockId become deviceType and deviceId.
 */
package com.didi.ride.biz.data.req;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.google.gson.annotations.SerializedName;

@KopApi(
    api = "hm.o.readyUnlockQuery",
    version = "1.0.0",
    product = "ofo")
public class RideReadyUnlockReq implements Request<RideReadyUnlockResp> {
    /**
     * Left at -1 unless the caller sets a city.
     */
    @SerializedName("cityId")
    public int cityId = -1;

    @SerializedName("bizType")
    public int bizType; //运营标识， 1=单车；2=助力车，3，电动车，7，智能锁共享单车

    @SerializedName("bikeSupplier")
    public int bikeSupplier; // 车辆供应商

    @SerializedName("inputForm")
    public int inputForm; //业务标识类型就是扫码/手输: 1 扫码 2.手输 3.控件

    @SerializedName("scanCodeType")
    public int scanCodeType = 0;

    @SerializedName("lockId")
    public String lockId; // 车辆/设备id，扫码骑行为编号，传码为二维码信息。
}

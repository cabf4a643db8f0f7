/*
 * Request that checks whether a ride card or coupon applies to the vehicle about to be unlocked.
 * The KopApi annotation names the remote api, and the reply is parsed as RideCardTip.
 */
package com.didi.ride.biz.data.req;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.didi.ride.biz.data.resp.RideCardTip;
import com.google.gson.annotations.SerializedName;

/**
 * 查询优惠券
 */
@KopApi(
        api = "hm.fa.queryLockCardAvailable",
        version = "1.0.0",
        product = "ofo")
public class RideQueryLockCardAvailable implements Request<RideCardTip> {

    /**
     * Stays -1 unless the caller sets a city; a default of 0 would look like a real id.
     */
    @SerializedName("cityId")
    public int cityId = -1;

    @SerializedName("bikeSupplier")
    public int bikeSupplier; // 车辆供应商

    @SerializedName("lockId")
    public String lockId; // 车辆/设备id，扫码骑行为编号，传码为二维码信息。
    @SerializedName("scanCodeType")
    public int scanCodeType = 0;

    @SerializedName("payMisProductId")
    public int payMisProductId; //简单模式传0
}

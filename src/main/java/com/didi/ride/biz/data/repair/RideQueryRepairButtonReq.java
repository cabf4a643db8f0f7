/*
 * Request for the fault-report buttons of one vehicle within an order. The KopApi annotation names
 * the remote api, and the Request type parameter makes RideRepairFeeInfo the parsed reply.
 */
package com.didi.ride.biz.data.repair;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(
        api = "htw.r.getReportFaultButton",
        version = "1.0.0",
        product = "ofo")
public class RideQueryRepairButtonReq implements Request<RideRepairFeeInfo> {
    @SerializedName("vehicleId")
    public String vehicleId;
    @SerializedName("orderId")
    public long orderId;
    @SerializedName("cityId")
    public int cityId;
}

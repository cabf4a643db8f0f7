/*
 * Request for bh.o.assistTempUnlockReport, answered with TempUnlockReport from the unlock package;
 * it sends the order id, the city id and the vehicle id, which is serialised from bikeId.
 */
package com.quavinex.blackhorse.data.lock;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.KopApi;
import com.google.gson.annotations.SerializedName;
import com.quavinex.blackhorse.data.unlock.TempUnlockReport;

@KopApi(api = "bh.o.assistTempUnlockReport", version = "1.0.0")
public class TempUnlockReportReq implements Request<TempUnlockReport> {

    @SerializedName(value = "orderId")
    public long orderId;

    @SerializedName(value = "vehicleId")
    public String bikeId;

    @SerializedName(value = "cityId")
    public int cityId;

}

/*
 * Asks to power on a vehicle during a ride by vehicle id, sent as a string, and order id. The
 * annotation names the API and product, and the reply type is VehiclePowerOnResp.
 */
package com.quavinex.blackhorse.data.riding;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "hm.o.vehiclePowerOn", apiVersion = "1.0.0", productId = "ofo")
public class RideVehiclePowerOnReq implements Request<VehiclePowerOnResp> {
    @SerializedName("vehicleId")
    public String vehicleId;

    @SerializedName("orderId")
    public long orderId;
}

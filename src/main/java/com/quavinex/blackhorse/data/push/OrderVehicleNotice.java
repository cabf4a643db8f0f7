/*
 * Push payload of an order id and a vehicle id, the same shape as OrderVehicleInfo.
 */
package com.quavinex.blackhorse.data.push;

import com.google.gson.annotations.SerializedName;

public class OrderVehicleNotice {
    @SerializedName("orderId")
    public long orderId;

    @SerializedName("vehicleId")
    public long vehicleId;

}

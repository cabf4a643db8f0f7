/*
 * Push payload of an order id and a vehicle id, the same shape as OrderVehicleNotice.
 */
package com.quavinex.blackhorse.data.push;

import com.google.gson.annotations.SerializedName;

public class OrderVehicleTip {
    @SerializedName("orderId")
    public long orderId;

    @SerializedName("vehicleId")
    public long vehicleId;
}

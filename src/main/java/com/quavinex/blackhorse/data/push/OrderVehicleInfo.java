/*
 * Push payload with an order id and a vehicle id as longs, the same shape as OrderVehicleAlert.
 */
package com.quavinex.blackhorse.data.push;

import com.google.gson.annotations.SerializedName;

public class OrderVehicleInfo {
    /**
     * 关联的订单id.
     */
    @SerializedName("orderId")
    public long orderId;

    @SerializedName("vehicleId")
    public long vehicleId;
}

/*
 * Push payload pairing an order id with a vehicle id, both read as longs.
 */
package com.quavinex.blackhorse.data.push;

import com.google.gson.annotations.SerializedName;

public class OrderVehicleAlert {
    @SerializedName("orderId")
    public long orderId;

    @SerializedName("vehicleId")
    public long vehicleId;
}

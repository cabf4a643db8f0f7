/*
 * Parses a lock-success push from JSON into vehicle and order ids.
 */
package com.quavinex.blackhorse.data.push;

import com.google.gson.annotations.SerializedName;

public class LockSuccessMsg {
    @SerializedName("vehicleId")
    public long vehicleId;

    @SerializedName("orderId")
    public long orderId;
}

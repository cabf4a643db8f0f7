/*
 * Parses a temporary-unlock push from JSON into vehicle and order ids.
 */
package com.quavinex.blackhorse.data.push;

import com.google.gson.annotations.SerializedName;

public class TempUnlockSuccessMsg {
    @SerializedName("vehicleId")
    public long vehicleId;

    @SerializedName("orderId")
    public long orderId;
}

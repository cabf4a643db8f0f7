/*
 * Gson reads a vehicle's business type, supplier code and vehicle id string from same-named keys.
 */
package com.didi.bike.ebike.data.unlock;

import com.google.gson.annotations.SerializedName;

public class VehicleBaseInfo {

    @SerializedName("bizType")
    public int bizType;

    @SerializedName("bikeSupplier")
    public int bikeSupplier;

    @SerializedName("vehicleId")
    public String vehicleId;
}

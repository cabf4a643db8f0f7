/*
 * Gson result that holds only the vehicle id returned by a vehicle-info query.
 */
package com.didi.ride.biz.data.nfc;

import com.google.gson.annotations.SerializedName;

public class RideQueryVehicleInfoResult {
    @SerializedName("vehicleId")
    public String vehicleId;
}

/*
 * Links a vehicle version type number from the reply to its 3x and 2x icon URLs, read by Gson.
 */
package com.didi.ride.biz.data.homerelated;

import com.google.gson.annotations.SerializedName;

public class RideVehicleIconInfo {

    @SerializedName("vehicleVersionType")
    public int vehicleVersionType;

    @SerializedName("iconUrl3x")
    public String iconUrl3x;

    @SerializedName("iconUrl2x")
    public String iconUrl2x;
}

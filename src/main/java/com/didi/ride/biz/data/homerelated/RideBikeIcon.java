/*
 * Gson-mapped icon entry that pairs a vehicle version type with its 2x and 3x icon URLs.
 */
package com.didi.ride.biz.data.homerelated;

import com.google.gson.annotations.SerializedName;

public class RideBikeIcon {

    @SerializedName("vehicleVersionType")
    public int vehicleVersionType;

    @SerializedName("iconUrl2x")
    public String iconUrl2x;

    @SerializedName("iconUrl3x")
    public String iconUrl3x;
}

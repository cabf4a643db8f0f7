/*
 * Gson result that splits the repair buttons into two lists, read from keys free and fee.
 */
package com.didi.ride.biz.data.repair;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RideRepairButtonResult {

    @SerializedName("free")
    public List<RideRepairButton> free;

    @SerializedName("fee")
    public List<RideRepairButton> fee;
}

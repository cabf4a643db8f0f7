/*
 * Reply to the repair-button query, with buttons split into fee and free lists; either list is
 * null if its key is absent.
 */
package com.didi.ride.biz.data.repair;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RideRepairFeeInfo  {
    @SerializedName("fee")
    public List<RideRepairItem> fee;
    @SerializedName("free")
    public List<RideRepairItem> free;
}

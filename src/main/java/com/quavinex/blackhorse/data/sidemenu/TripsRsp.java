/*
 * One page of trip records, with the cursor for the next request and an int hasNext flag.
 */
package com.quavinex.blackhorse.data.sidemenu;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TripsRsp {

    @SerializedName("lastCreateTime")
    public long lastOrderTime;

    @SerializedName("hasNext")
    public int hasNext;

    @SerializedName("hmTrailInfoVOList")
    public ArrayList<TripOrder> ridingRecords;

    /**
     * Returns true only when hasNext is exactly 1, so any other value, including a missing key,
     * reads as no more pages.
     */
    public boolean hasMore() {
        return this.hasNext == 1;
    }
}

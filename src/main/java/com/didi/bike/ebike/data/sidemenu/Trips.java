/*
 * One page of riding records, with an int hasNext flag and a lastCreateTime value.
 */
package com.didi.bike.ebike.data.sidemenu;

import com.google.gson.annotations.SerializedName;

public class Trips {

    private static final int HAS_NEXT_FLAG = 1;

    @SerializedName("hasNext")
    public int hasNext;

    @SerializedName("lastCreateTime")
    public long lastOrderTime;

    @SerializedName("ridingRecords")
    public TripHistory[] ridingRecords;

    /**
     * True only when hasNext is exactly 1; 0 or any other value returns false.
     */
    public boolean hasMore() {
        return hasNext == HAS_NEXT_FLAG;
    }

}

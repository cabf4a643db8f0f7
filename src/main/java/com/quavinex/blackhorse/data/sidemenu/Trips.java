/*
 * One page of trip history: the records, the last order's create time and a hasNext flag.
 */
package com.quavinex.blackhorse.data.sidemenu;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Trips {

    /**
     * 最后一条订单的创建时间
     */
    @SerializedName("lastCreateTime")
    public long lastOrderTime;

    /**
     * HAS_NEXT，还有下一页
     */
    private static final int HAS_NEXT = 1;

    @SerializedName("hasNext")
    public int hasNext;

    /**
     * list of orders
     */
    @SerializedName("hmTrailInfoVOList")
    public ArrayList<TripHistory> ridingRecords;

    /**
     * Returns true only when hasNext is 1. A value of 0, a missing key or any other value means
     * there is no next page.
     */
    public boolean hasNext() {
        return hasNext == HAS_NEXT;
    }

}

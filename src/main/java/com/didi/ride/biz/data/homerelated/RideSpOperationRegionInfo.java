/*
 * Gson-mapped special operation region entry: group id, region name and lock model number, with no
 * coordinates of its own.
 */
package com.didi.ride.biz.data.homerelated;

import com.google.gson.annotations.SerializedName;

public class RideSpOperationRegionInfo {


    /**
     * 组id
     */
    @SerializedName("groupId")
    public String groupId;

    /**
     * 区域名称
     */
    @SerializedName("regionName")
    public String regionName;

    /**
     * 中控机编码
     */
    @SerializedName("lockModelNo")
    public int lockModelNo;
}

/*
 * Entry of the special region list. Its groupId chooses which OperateRegion entries are kept or
 * removed for one lock type.
 */
package com.didi.bike.htw.data.home;

import com.google.gson.annotations.SerializedName;

public class SpOperateRegion {
    @SerializedName("lockModelNo")
    public int lockModelNo; // 1= v1.0 非智能锁, 2=v2.0智能锁

    @SerializedName("groupId")
    public String groupId;

    @SerializedName("regionName")
    public String regionName;
}

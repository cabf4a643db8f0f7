/*
 * Gson-mapped special region entry; mergeRegions matches its groupId against stored regions to
 * keep or drop them.
 */
package com.didi.bike.htw.data.home;

import com.google.gson.annotations.SerializedName;

public class SpOpRegion {
    @SerializedName("lockModelNo")
    public int lockModelNo;
    @SerializedName("regionName")
    public String regionName;
    @SerializedName("groupId")
    public String groupId;
}

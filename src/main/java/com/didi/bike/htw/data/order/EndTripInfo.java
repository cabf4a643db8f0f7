/*
 * Gson-mapped end-of-trip details, each field bound to its JSON key by @SerializedName; FeeInfo
 * carries one as endTripInfo for the order's fee state.
 */
package com.didi.bike.htw.data.order;

import com.google.gson.annotations.SerializedName;

public class EndTripInfo {

    @SerializedName("content")
    public String content;
    @SerializedName("endTripStatus")
    public int endTripStatus;
    @SerializedName("endTripTip")
    public String endTripTip;
    @SerializedName("lockOutTime")
    public int lockOutTime;
    @SerializedName("hasDispatchFee")
    public int hasDispatchFee;
    @SerializedName("issueTitle")
    public String issueTitle;
    @SerializedName("returnType")
    public int returnType;
}

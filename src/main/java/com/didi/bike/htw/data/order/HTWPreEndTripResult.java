/*
 * Pre end trip answer: endTripStatus is compared with CAN_LOCK (1) or CAN_NOT_LOCK (0), returnType
 * arrives as a string code, and two descriptive texts follow.
 */
package com.didi.bike.htw.data.order;

import com.google.gson.annotations.SerializedName;

public class HTWPreEndTripResult {

    public static final int CAN_LOCK = 1;
    public static final int CAN_NOT_LOCK = 0;

    // 0 不可上锁 1可上锁
    @SerializedName("endTripStatus")
    public int endTripStatus;

    //上锁状态描述(1:可上锁,127:偏远无还车点,111:有还车点)
    @SerializedName("returnType")
    public String returnType;

    //偏远描述
    @SerializedName("returnTypeDesc")
    public String returnTypeDesc;

    @SerializedName("endTripTip")
    public String endTripTip;
}

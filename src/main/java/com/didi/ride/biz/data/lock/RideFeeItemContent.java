package com.didi.ride.biz.data.lock;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One fee line of the return popup.
 */
public class RideFeeItemContent implements Serializable {

    @SerializedName("feeItemName")
    public String feeItemName;

    @SerializedName("feeItemDisplay")
    public String feeItemDisplay;
}

package com.didi.ride.biz.data.resp;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Endurance and price hints of an ebike before unlocking.
 */
public class BHEstimate implements Serializable {

    @SerializedName("canTravelDistance")
    public int canTravelDistance;

    @SerializedName("batteryLevel")
    public int batteryLevel;

    @SerializedName("promotionText")
    public String promotionText;

    @SerializedName("startDiscountFee")
    public long startDiscountFee;

    /**
     * The starting fee in cents; negative when there is none to show.
     */
    @SerializedName("startFee")
    public long startFee;

    @SerializedName("startTime")
    public long startTime;

    @SerializedName("batteryIcon")
    public String batteryIcon;

    @SerializedName("batteryText")
    public String batteryText;
}

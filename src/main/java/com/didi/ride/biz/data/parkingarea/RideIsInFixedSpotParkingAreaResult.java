/*
 * Gson result that reports whether a position lies inside a fixed-spot parking area.
 */
package com.didi.ride.biz.data.parkingarea;

import com.google.gson.annotations.SerializedName;

public class RideIsInFixedSpotParkingAreaResult {

    public static final int IN_FIXED_SPOT_PARKING_AREA = 1;// 在定点停车区

    @SerializedName("isInParkingArea")
    public int isInParkingArea;

    /**
     * Only code 1 counts as inside. A value of 0, or any other value, gives false.
     */
    public boolean isInFixedSpotParkingArea() {
        return isInParkingArea == IN_FIXED_SPOT_PARKING_AREA;
    }
}

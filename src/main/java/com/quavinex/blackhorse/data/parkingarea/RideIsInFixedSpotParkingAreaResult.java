/*
 * Reply of the parking-area check. isInParkingArea is an int flag rather than a boolean.
 */
package com.quavinex.blackhorse.data.parkingarea;

import com.google.gson.annotations.SerializedName;

public class RideIsInFixedSpotParkingAreaResult {

    /**
     * The isInParkingArea value meaning inside. The default 0 for a missing key does not match it.
     */
    public static final int IN_PARKING_AREA = 1;
    /**
     * int型，1：在停车区里
     */
    @SerializedName("isInParkingArea")
    public int isInParkingArea;

}

/*
 * Gson result whose integer flag counts as inside the parking area only when it equals exactly 1.
 */
package com.didi.ride.biz.data.parkingarea;

import com.google.gson.annotations.SerializedName;

public class ParkingAreaCheck {

    @SerializedName("isInParkingArea")
    public int isInParkingArea;

    public boolean isInParkingArea() {
        return isInParkingArea == 1;
    }
}

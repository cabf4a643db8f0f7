/*
 * Gson-mapped notice that holds a single content text.
 */
package com.didi.ride.biz.data.parkingarea;

import com.google.gson.annotations.SerializedName;

public class ParkingAreaNotice {
    @SerializedName("content")
    public String content;
}

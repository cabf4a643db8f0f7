/*
 * Gson-mapped repair button with a label, an integer type, a target url and an integer
 * bluetoothSpike flag.
 */
package com.didi.ride.biz.data.repair;

import com.google.gson.annotations.SerializedName;

public class RideRepairButton {
    @SerializedName("btn")
    public String btn;

    @SerializedName("type")
    public int type;

    @SerializedName("url")
    public String url;

    @SerializedName("bluetoothSpike")
    public int bluetoothSpike;

}

/*
 * One repair button: its type code, its label text (btn), its target url and an int flag named
 * bluetoothSpike.
 */
package com.didi.ride.biz.data.repair;

import com.google.gson.annotations.SerializedName;

public class RideRepairItem {
    @SerializedName("type")
    public int type;
    @SerializedName("btn")
    public String btn;
    @SerializedName("url")
    public String url;
    @SerializedName("bluetoothSpike")
    public int bluetoothSpike;
}

/*
 * Pairs a tid with an rssi signal-strength reading, both read from same-named JSON keys.
 */
package com.didi.bike.ebike.data.lock;

import com.google.gson.annotations.SerializedName;

public class VehicleBluetoothInfo {

    //tid
    @SerializedName("tid")
    public String tid;

    //rssi
    @SerializedName("rssi")
    public int rssi;
}

/*
 * Gson model pairing a tid string with an integer rssi reading.
 */
package com.didi.bike.ebike.data.lock;

import com.google.gson.annotations.SerializedName;

public class LockSignalInfo {
    @SerializedName("tid")
    public String tid;

    @SerializedName("rssi")
    public int rssi;
}

package com.didi.ride.biz.data.lock;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A vehicle's Bluetooth seen by the phone while returning a bike.
 */
public class RideBikeBluetoothInfo implements Serializable {

    @SerializedName("mac")
    public String mac;

    @SerializedName("rssi")
    public int rssi;
}

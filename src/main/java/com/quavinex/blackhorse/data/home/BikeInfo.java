/*
 * Gson-mapped record of one vehicle: its id (serialised as vehicleId), its position, its battery
 * level, and canRing and endurance, both held as long values.
 */
package com.quavinex.blackhorse.data.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BikeInfo implements Serializable {

    @SerializedName("vehicleId")
    public String id;

    @SerializedName("lng")
    public double lng;

    @SerializedName("lat")
    public double lat;

    @SerializedName("batteryLevel")
    public int battery;

    @SerializedName("canRing")
    public long canRing;

    @SerializedName("endurance")
    public long endurance; // 续航里程

}

/*
 * Push payload naming a vehicle and a passenger by long ids, together with a string alert id and
 * an int pause time.
 */
package com.quavinex.blackhorse.data.push;

import com.google.gson.annotations.SerializedName;

public class PauseAlertMsg {

    @SerializedName("vehicleId")
    public long vehicleId;

    @SerializedName("passengerId")
    public long passengerId;

    @SerializedName("alertId")
    public String alertId;

    @SerializedName("pauseTime")
    public int pauseTime;
}

/*
 * Parses an abnormal-stay safety push from JSON into a pause time, alert id, vehicle id and
 * passenger id.
 */
package com.quavinex.blackhorse.data.push;

import com.google.gson.annotations.SerializedName;

public class SafetyAbnormalStayMsg {
    @SerializedName("pauseTime")
    public int pauseTime;

    @SerializedName("alertId")
    public String alertId;

    @SerializedName("vehicleId")
    public long vehicleId;

    @SerializedName("passengerId")
    public long passengerId;

}

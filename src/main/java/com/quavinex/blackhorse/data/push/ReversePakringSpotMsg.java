/*
 * Serializable push payload carrying a cancelled ParkingSpot plus the title, content and action
 * title strings sent with it.
 */
package com.quavinex.blackhorse.data.push;

import com.google.gson.annotations.SerializedName;
import com.quavinex.blackhorse.data.search.ParkingSpot;

import java.io.Serializable;

public class ReversePakringSpotMsg implements Serializable {

    /**
     * ParkingSpot also implements Serializable, which Java serialization needs for this
     * non-transient field.
     */
    @SerializedName("cancelParkingSpot")
    public ParkingSpot cancelParkingSpot;
    @SerializedName("cancelParkingSpotTitle")
    public String cancelParkingSpotTitle;
    @SerializedName("cancelParkingSpotContent")
    public String cancelParkingSpotContent;
    @SerializedName("cancelParkingSpotActionTitle")
    public String cancelParkingSpotActionTitle;
}

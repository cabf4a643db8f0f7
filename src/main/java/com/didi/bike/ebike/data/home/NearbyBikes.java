package com.didi.bike.ebike.data.home;

import com.didi.ride.biz.data.bike.BikeInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The vehicles around a point (answer of {@link NearbyBikesReq}); handed between pages as a
 * Serializable.
 */
public class NearbyBikes implements Serializable {

    @SerializedName("vehiclePosInfoList")
    public List<BikeInfo> bikeList;

    /**
     * Set on the client: whether the query followed a drag of the map.
     */
    public transient boolean isDrag;

    public List<BikeInfo> getBikeList() {
        return bikeList;
    }
}

package com.quavinex.blackhorse.data.config;

import com.didi.bike.services.map.base.BHLatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The power-off circles (fences) of a city (answer of PowerOffCircleConfigReq), tagged with their
 * version.
 */
public class PowerOffCircleConfigResp {

    @SerializedName("version")
    public long regionVersion;

    @SerializedName("powerOffCircleList")
    public ArrayList<PowerOffCircle> regions;

    public static class PowerOffCircle {
        @SerializedName("regionId")
        public long regionId;

        @SerializedName("coordinates")
        public BHLatLng[] coordinates;
    }
}

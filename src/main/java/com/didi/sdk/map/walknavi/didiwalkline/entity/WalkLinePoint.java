/*
 * Holds one latitude/longitude pair that Gson reads from the lat and lng keys, and converts it to
 * the map library's LatLng; each toLatLng call builds a new object.
 */
package com.didi.sdk.map.walknavi.didiwalkline.entity;

import com.didi.common.map.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 行走线路经纬度
 */
public class WalkLinePoint implements Serializable{
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;

    public LatLng toLatLng(){
        return new LatLng(lat, lng);
    }

    @Override
    public String toString() {
        return "WalkLinePoint{" +
                "lat=" + lat +
                ", lng=" + lng +
                '}';
    }
}

/*
 * Holds one segment of a walking route as Gson maps it: a name, an integer distance and the
 * segment's own point list.
 */
package com.didi.sdk.map.walknavi.didiwalkline.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 线路的子线路数据
 */
public class WalkLineSegment implements Serializable{
    /**
     * Starts as an empty string, which stays when the data has no route_name key.
     */
    @SerializedName("route_name") public String segmentName = "";
    @SerializedName("distance") public int segmentDistance;
    @SerializedName("points") public ArrayList<WalkLinePoint> segmentRoutePoints;

    public int getSegmentDistance(){
        return segmentDistance;
    }

    @Override
    public String toString() {
        return "WalkLineSegment{" +
                "segmentRouteName='" + segmentName + '\'' +
                ", segmentRouteDistance=" + segmentDistance +
                ", segmentRoutePoints=" + segmentRoutePoints +
                '}';
    }
}

/*
 * Models one walking route from the response: its id, its distance and time strings, the full
 * point list and the per-segment details. Getters turn raw WalkLinePoint entries into map LatLng
 * values and skip null entries. They guard each lookup so that missing or short lists give null,
 * zero or an empty list instead of throwing. Several getters only forward to others under a second
 * name.
 */
package com.didi.sdk.map.walknavi.didiwalkline.entity;

import com.didi.common.map.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 返回的行走路线的数据列表
 */
public class WalkLine implements Serializable{
    @SerializedName("route_id") public String routeId;
    @SerializedName("distance_all") public String distanceInfo;
    @SerializedName("time_all") public String time;
    @SerializedName("points") public ArrayList<WalkLinePoint> points;
    @SerializedName("routes_info") public ArrayList<WalkLineSegment> subRouteInfos;

    public LatLng getStartPoint() {
        // Both ends need at least two points, so a single-point route has no start or end even
        // though getLatLngs returns that point.
        if(null == points || points.size() < 2 || points.get(0) == null){
            return null;
        }
        return points.get(0).toLatLng();
    }

    public LatLng getEndPoint() {
        if(null == points || points.size() < 2 || points.get(points.size() - 1) == null){
            return null;
        }
        return points.get(points.size() - 1).toLatLng();
    }

    public ArrayList<LatLng> getLatLngs(){
        // A new list is built on each call, so changing it leaves points untouched; a null points
        // list gives an empty list, not null.
        ArrayList<LatLng> latlates = new ArrayList<LatLng>();
        if (null != points) {
            for (WalkLinePoint point : points) {
                if (point != null) {
                    latlates.add(point.toLatLng());
                }
            }
        }
        return latlates;
    }

    public int getSegmentCount(){
        return null == subRouteInfos ? 0 : subRouteInfos.size();
    }

    public int getSegmentDistance(int index){
        if (index<0){
            return 0;
        }
        // Indexes past the end return 0: with three segments size()-1 is 2, so index 3 gives 0
        // while index 2 reads the last segment.
        return null == subRouteInfos || subRouteInfos.size()-1 <index ? 0 : subRouteInfos.get(index).getSegmentDistance();
    }

    // The route getters under the names that WalkLineDelegate reads.

    public ArrayList<LatLng> getRoutePoints() {
        return getLatLngs();
    }

    /** The name of each segment, in order. */
    public ArrayList<String> getRoadNames() {
        ArrayList<String> names = new ArrayList<String>();
        if (null != subRouteInfos) {
            for (WalkLineSegment segment : subRouteInfos) {
                // Null segments become empty strings, which keeps the names aligned by index with
                // the segments.
                names.add(segment == null ? "" : segment.segmentName);
            }
        }
        return names;
    }

    public String getDistanceInfo() {
        return distanceInfo;
    }

    public String getTime() {
        return time;
    }

    public int getSegmentSize() {
        return getSegmentCount();
    }

    public LatLng getRouteStartPoint() {
        return getStartPoint();
    }

    public LatLng getRouteDestPoint() {
        return getEndPoint();
    }

    public String getRouteId() {
        return routeId;
    }

    @Override
    public String toString() {
        return "WalkLine{" +
                "routeId='" + routeId + '\'' +
                ", distanceAll='" + distanceInfo + '\'' +
                ", timeAll='" + time + '\'' +
                ", points=" + points +
                ", subRoutInfos=" + subRouteInfos +
                '}';
    }
}

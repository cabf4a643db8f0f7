package com.quavinex.blackhorse.baseservice.impl.map.region;

import com.didi.ride.base.map.RideLatLng;

import java.util.ArrayList;

/**
 * The area fence last drawn under one tag, kept so that it can be drawn again with another fill
 * when the zoom level crosses a threshold.
 */
public class ZoomRegion {
    public final String tag;
    public final ArrayList<RideLatLng[]> polygons;
    public final int fillColor;
    public final int strokeColor;

    public ZoomRegion(String tag, ArrayList<RideLatLng[]> polygons, int fillColor, int strokeColor) {
        this.tag = tag;
        this.polygons = polygons;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
    }
}

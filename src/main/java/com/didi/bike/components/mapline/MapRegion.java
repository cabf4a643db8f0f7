/*
 * Holds a region id with its coordinate rings and fill and stroke colors, stored exactly as passed
 * to the constructor.
 */
package com.didi.bike.components.mapline;

import com.didi.ride.base.map.RideLatLng;

import java.util.ArrayList;

public class MapRegion {


    public String id;
    public ArrayList<RideLatLng[]> coordinates;
    public int fillColor;
    public int strokeColor;

    public MapRegion(String id, ArrayList<RideLatLng[]> coordinates, int fillColor, int strokeColor) {
        this.id = id;
        this.coordinates = coordinates;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
    }
}

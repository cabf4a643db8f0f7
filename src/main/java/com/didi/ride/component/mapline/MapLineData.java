/*
 * Plain holder for a title, a list of coordinate arrays and a start and end index; the constructor
 * stores each argument unchanged and every field stays public.
 */
package com.didi.ride.component.mapline;

import com.didi.ride.base.map.RideLatLng;

import java.util.ArrayList;

public class MapLineData {
    public String title;
    public ArrayList<RideLatLng[]> points;
    public int startIndex;
    public int endIndex;

    public MapLineData(String title, ArrayList<RideLatLng[]> points, int startIndex, int endIndex) {
        this.title = title;
        this.points = points;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }
}

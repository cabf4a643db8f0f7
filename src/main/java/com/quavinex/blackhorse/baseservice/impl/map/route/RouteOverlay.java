/*
 * Carries the title of one route drawing, its paths as arrays of points, a color and a line width,
 * each stored as passed.
 */
package com.quavinex.blackhorse.baseservice.impl.map.route;

import com.didi.ride.base.map.RideLatLng;

import java.util.ArrayList;

public class RouteOverlay {
    public String title;
    public ArrayList<RideLatLng[]> paths;
    public int color;
    public int width;

    public RouteOverlay(String title, ArrayList<RideLatLng[]> paths, int color, int width) {
        this.title = title;
        this.paths = paths;
        this.color = color;
        this.width = width;
    }
}

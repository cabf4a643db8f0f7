/*
 * Groups the inputs for a route request: origin, destination, waypoints, mode, speed, bearing,
 * route info, a name and an optional byte payload.
 */
package com.didi.map.travel;

import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.RouteInfo;

import java.util.List;

public class RouteOptions {
    public byte[] data = null;
    public int mode;
    public LatLng destination;
    public float speed;
    public float bearing;
    public RouteInfo routeInfo;
    public List<LatLng> waypoints;
    public String name;
    public LatLng origin;
}

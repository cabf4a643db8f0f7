/*
 * Declares a route-planning contract: planRoute takes an origin location, a destination,
 * intermediate waypoints and trip details and returns a RouteDataSource, while start and cancel
 * control the work.
 */
package com.didi.map.travel;

import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.LocationPoint;
import com.didi.navi.outer.navigation.RouteConfig;
import com.didi.navi.outer.route.RouteDataSource;

import java.util.List;

public interface RouteCalculator {
	
    RouteDataSource planRoute(LocationPoint origin, LatLng destination, List<LatLng> waypoints, TravelInfo info);
    
    RouteConfig getRouteConfig();
    
    void start();
    
    void cancel();
}

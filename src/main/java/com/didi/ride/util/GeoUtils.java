package com.didi.ride.util;

import com.didi.ride.base.map.RideLatLng;

/**
 * Distances in meters between two points, by the haversine formula of MapUtil2.
 */
public class GeoUtils {

    private GeoUtils() {
    }

    public static double getDistance(RideLatLng from, RideLatLng to) {
        return MapUtil2.distance(from, to);
    }

    public static double distance(RideLatLng from, RideLatLng to) {
        return MapUtil2.distance(from, to);
    }
}

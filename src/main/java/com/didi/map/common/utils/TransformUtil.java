package com.didi.map.common.utils;

import android.location.Location;

import com.didi.map.outer.model.LatLng;

/**
 * Conversions of the navigation code: the distance between two map points and a route id's text form
 * to its number.
 */
public final class TransformUtil {

    private TransformUtil() {
    }

    /** The distance in metres between two points (on the WGS84 ellipsoid). */
    public static float distanceBetweenPoints(LatLng from, LatLng to) {
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }

    /** The route id as a number; -1 when the text is empty or not a number. */
    public static long routeIdString2Long(String routeId) {
        if (routeId == null || routeId.isEmpty()) {
            return -1;
        }
        try {
            return Long.parseLong(routeId.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}

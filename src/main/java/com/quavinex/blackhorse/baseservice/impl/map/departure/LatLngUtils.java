/*
 * Compares two map coordinates for near-equality.
 */
package com.quavinex.blackhorse.baseservice.impl.map.departure;

import com.didi.common.map.model.LatLng;

public class LatLngUtils {
    private static double earthRadius = 6370693.5;
    private static double degToRad = 0.01745329252;

    public static boolean isSameLocation(LatLng first, LatLng second) {
        // Returns false if either point is null. Otherwise latitude and longitude must each differ
        // by at most about 0.00001 degrees, so points 0.000005 apart match and points 0.00002
        // apart do not.
        return (first == null || second == null) ? false : (isNear(first.latitude, second.latitude) && isNear(first.longitude, second.longitude));
    }

    private static boolean isNear(double value1, double value2) {
        return (Math.abs(value1 - value2) <= 9.999999747378752E-6D);
    }
}

package com.didi.sdk.map.mappoiselect.util;

import com.didi.common.map.model.LatLng;

/**
 * Comparisons and distances of points.
 */
public final class LatLngUtil {

    /** Points closer than this many degrees are the same point (about a centimetre). */
    private static final double SAME_EPSILON = 1e-7;
    private static final double EARTH_RADIUS_M = 6378137.0;

    private LatLngUtil() {
    }

    public static boolean isSameLatLng(LatLng a, LatLng b) {
        if (a == null || b == null) {
            return a == b;
        }
        return Math.abs(a.latitude - b.latitude) < SAME_EPSILON && Math.abs(a.longitude - b.longitude) < SAME_EPSILON;
    }

    /** Whether the two points have exactly the same coordinates. */
    public static boolean isCompletedSameLatLng(LatLng a, LatLng b) {
        if (a == null || b == null) {
            return a == b;
        }
        return Double.compare(a.latitude, b.latitude) == 0 && Double.compare(a.longitude, b.longitude) == 0;
    }

    /** Great-circle distance in metres between (lat1, lng1) and (lat2, lng2). */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat1 - radLat2;
        double dLng = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(dLng / 2), 2)));
        return s * EARTH_RADIUS_M;
    }
}

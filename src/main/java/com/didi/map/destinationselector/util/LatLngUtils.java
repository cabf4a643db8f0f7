package com.didi.map.destinationselector.util;

import android.content.Context;

import com.didi.common.map.model.LatLng;

/**
 * Comparisons and distances of points for the destination selector.
 */
public final class LatLngUtils {

    /** Points closer than this many degrees are the same point. */
    private static final double SAME_EPSILON = 1e-6;
    private static final double EARTH_RADIUS_M = 6378137.0;

    private LatLngUtils() {
    }

    public static boolean isSame(LatLng a, LatLng b) {
        if (a == null || b == null) {
            return false;
        }
        return Math.abs(a.latitude - b.latitude) < SAME_EPSILON && Math.abs(a.longitude - b.longitude) < SAME_EPSILON;
    }

    public static boolean isSameLocation(LatLng a, LatLng b) {
        return isSame(a, b);
    }

    public static boolean isSamePoint(LatLng a, LatLng b) {
        return isSame(a, b);
    }

    /** Great-circle distance in metres; note that each point is given longitude first. */
    public static double distance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat1 - radLat2;
        double dLng = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(dLng / 2), 2)));
        return s * EARTH_RADIUS_M;
    }

    public static int dp2px(Context context, float dp) {
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}

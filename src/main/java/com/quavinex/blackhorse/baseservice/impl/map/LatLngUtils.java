package com.quavinex.blackhorse.baseservice.impl.map;

import com.didi.bike.services.map.base.BHLatLng;
import com.didi.ride.base.map.RideLatLng;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Checks and distances for map points: emptiness of point lists, validity of points (both
 * coordinates positive), great-circle distances in metres, the point nearest a target and the
 * points within a radius of it.
 */
public final class LatLngUtils {

    private static final double EARTH_RADIUS = 6378137.0;

    private LatLngUtils() {
    }

    public static boolean isEmpty(Collection<?> points) {
        return points == null || points.isEmpty();
    }

    public static boolean isEmpty(Object[] points) {
        return points == null || points.length == 0;
    }

    public static boolean isEmptyList(Collection<?> points) {
        return isEmpty(points);
    }

    public static boolean isEmptyArray(Object[] points) {
        return isEmpty(points);
    }

    public static boolean isInvalid(BHLatLng point) {
        return point == null || point.latitude <= 0 || point.longitude <= 0;
    }

    public static boolean isInvalid(RideLatLng point) {
        return point == null || !point.isValid();
    }

    /**
     * Whether any of the given points is invalid; no points means none is.
     */
    public static boolean isAnyInvalid(BHLatLng... points) {
        if (points == null) {
            return false;
        }
        for (BHLatLng point : points) {
            if (isInvalid(point)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the array is missing or holds a missing point.
     */
    public static boolean hasEmpty(BHLatLng[] points) {
        if (points == null) {
            return true;
        }
        for (BHLatLng point : points) {
            if (point == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Great-circle distance in metres.
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat2 - radLat1;
        double dLng = Math.toRadians(lng2) - Math.toRadians(lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    public static double distance(BHLatLng from, BHLatLng to) {
        return distance(from.latitude, from.longitude, to.latitude, to.longitude);
    }

    public static double distance(RideLatLng from, RideLatLng to) {
        return distance(from.latitude, from.longitude, to.latitude, to.longitude);
    }

    /**
     * Index of the point nearest the target; -1 for no points, 0 when there is no target.
     */
    public static int findNearestIndex(List<BHLatLng> points, BHLatLng target) {
        if (isEmpty(points)) {
            return -1;
        }
        if (target == null) {
            return 0;
        }
        int nearest = 0;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < points.size(); i++) {
            double d = distance(points.get(i), target);
            if (d < best) {
                best = d;
                nearest = i;
            }
        }
        return nearest;
    }

    public static int nearestIndex(List<RideLatLng> points, RideLatLng target) {
        if (isEmpty(points)) {
            return -1;
        }
        if (target == null) {
            return 0;
        }
        int nearest = 0;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < points.size(); i++) {
            double d = distance(points.get(i), target);
            if (d < best) {
                best = d;
                nearest = i;
            }
        }
        return nearest;
    }

    /**
     * The points no farther than maxDistance metres from the centre, in their order.
     */
    public static ArrayList<BHLatLng> filterByDistance(BHLatLng center, List<BHLatLng> points, double maxDistance) {
        ArrayList<BHLatLng> result = new ArrayList<>();
        if (center == null || isEmpty(points)) {
            return result;
        }
        for (BHLatLng point : points) {
            if (distance(center, point) <= maxDistance) {
                result.add(point);
            }
        }
        return result;
    }

    public static ArrayList<RideLatLng> pointsWithin(RideLatLng center, List<RideLatLng> points, double maxDistance) {
        ArrayList<RideLatLng> result = new ArrayList<>();
        if (center == null || isEmpty(points)) {
            return result;
        }
        for (RideLatLng point : points) {
            if (distance(center, point) <= maxDistance) {
                result.add(point);
            }
        }
        return result;
    }

    /**
     * The value rounded half up to the given number of decimals, as text: (1.25, 1) gives "1.3".
     */
    public static String formatDecimal(double value, int digits) {
        return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }
}

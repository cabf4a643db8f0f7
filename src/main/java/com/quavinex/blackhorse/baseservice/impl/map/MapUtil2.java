/*
 * Static helpers for coordinate work: distances in meters, nearest-point searches, a radius
 * filter, a point-in-polygon test, and number formatting. distance wraps haversineDistance and is
 * the measure behind nearestIndex, nearest, nearestPoints and pointsWithin. isInvalid and
 * containsInvalid guard inPolygon and pointsWithin by rejecting null points and any latitude or
 * longitude of zero or less. No state is kept between calls.
 */
package com.quavinex.blackhorse.baseservice.impl.map;

import com.didi.common.map.model.LatLng;
import com.didi.ride.base.map.PolyPoint;
import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.utils.log.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MapUtil2 {
    private static double PI = 3.14159265359D;
    private static double TWO_PI = 6.28318530712D;
    private static double DEG_TO_RAD = 0.01745329252D;

    private static double EARTH_RADIUS = 6370693.5D;

    /**
     * Needs at least one argument, since an empty call throws ArrayIndexOutOfBoundsException at
     * values[0]. It starts from the first value and keeps any strictly smaller one, so min(3, 1,
     * 2) returns 1.
     */
    public static double min(double... values) {
        double mi = values[0];
        double[] array = values;
        int length = values.length;

        for(int i = 0; i < length; ++i) {
            double value = array[i];
            if (value < mi) {
                mi = value;
            }
        }

        return mi;
    }

    /**
     * Mirror of min: an empty call throws at values[0], and only a strictly larger value replaces
     * the current one, so max(2, 5, 5) returns 5.
     */
    public static double max(double... values) {
        double ma = values[0];
        double[] array = values;
        int length = values.length;

        for(int i = 0; i < length; ++i) {
            double value = array[i];
            if (value > ma) {
                ma = value;
            }
        }

        return ma;
    }

    /**
     * Returns -1 for a null or empty list, otherwise the index of the entry with the smallest
     * haversine distance. On ties the earliest index wins, because only a strictly smaller
     * distance replaces the best. A null point or null entry measures 0, so it counts as closest.
     */
    public static int nearestIndex(List<RideLatLng> points, RideLatLng point) {
        if (points == null) {
            return -1;
        } else if (points.size() == 0) {
            return -1;
        } else {
            double minDistance = distance(point, points.get(0));
            int minDistanceIndex = 0;

            for(int i = 1; i < points.size(); ++i) {
                double tmpDistance = distance(point, points.get(i));
                if (minDistance > tmpDistance) {
                    minDistanceIndex = i;
                    minDistance = tmpDistance;
                }
            }

            return minDistanceIndex;
        }
    }

    public static RideLatLng nearest(List<RideLatLng> points, RideLatLng point) {
        // For a null list nearestIndex gives -1, and the index >= 0 test short-circuits before
        // points.size() is reached.
        int index = nearestIndex(points, point);
        return index >= 0 && index < points.size() ? points.get(index) : null;
    }

    /**
     * Sorts a copy, so the caller's list keeps its order, by descending distance from originPoint,
     * then drops from the front. The result holds the topNum nearest points, ordered farthest
     * first. Example: distances 5, 1, 3 with topNum 2 sort to 5, 3, 1 and end as 3, 1. A topNum of
     * zero or less leaves an empty list.
     */
    public static List<RideLatLng> nearestPoints(List<RideLatLng> points, final RideLatLng originPoint, int topNum) {
        List<RideLatLng> pointlist = new ArrayList<>(points);
        Collections.sort(pointlist, new Comparator<RideLatLng>() {
            public int compare(RideLatLng o1, RideLatLng o2) {
                return compareDistance(o1, o2);
            }

            public int compareDistance(RideLatLng p1, RideLatLng p2) {
                // p2 is measured before p1 so the sort is descending: the farthest points come
                // first and are the ones removed.
                return Double.compare(distance(originPoint, p2), distance(originPoint, p1));
            }
        });

        // 按距离降序排列，去掉最远的点，直到只剩topNum个
        while(pointlist.size() > topNum && !pointlist.isEmpty()) {
            pointlist.remove(0);
        }

        return pointlist;
    }

    public static double distance(RideLatLng latLng1, RideLatLng latLng2) {
        // A null on either side yields 0 instead of throwing, so missing points behave as if they
        // sat on top of each other.
        return latLng1 != null && latLng2 != null ? haversineDistance(latLng1.latitude, latLng1.longitude, latLng2.latitude, latLng2.longitude) : 0.0D;
    }

    public static String round(double value, int places) {
        Double ret = null;

        try {
            double scale = Math.pow(10.0D, (double)places);
            // Rounds half up: round(2.345, 2) gives 2.35. With places of 0 or less the string
            // keeps only the integer part.
            ret = Math.floor(value * scale + 0.5D) / scale;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The double's text form drops trailing zeros, so round(2.5, 2) gives "2.5". With places
        // 0, round(2.6, 0) floors 3.1 to 3.0 and returns "3".
        return places > 0 ? String.valueOf(ret) : String.valueOf(ret.intValue());
    }

    public static String format2(float value) {
        // Keeps at least one integer digit and exactly one decimal, so 3.456f prints as 3.5.
        DecimalFormat decimalFormat = new DecimalFormat("##0.0");
        return decimalFormat.format(value);
    }

    /**
     * Inputs are degrees. They are converted to radians, put through the haversine formula with
     * radius 6378137 m, and rounded to four decimal places. One degree of latitude along a
     * meridian comes out as about 111319.4908 m.
     */
    public static double haversineDistance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.PI * lat1 / 180.0D - Math.PI * lat2 / 180.0D;
        double dLon = (lon1 - lon2) * Math.PI / 180.0D;
        double lat1Rad = Math.PI * lat1 / 180.0D;
        double lat2Rad = Math.PI * lat2 / 180.0D;

        double angle = 2.0D * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2.0D), 2.0D) + Math.cos(lat1Rad) * Math.cos(lat2Rad) * Math.pow(Math.sin(dLon / 2.0D), 2.0D)));
        double EARTH_RADIUS_METER = 6378137.0D;
        return Math.round(angle * EARTH_RADIUS_METER * 10000.0D) / 10000.0D;
    }

    /**
     * True, with a warning logged, for a null or empty array, any null element, or any latitude or
     * longitude of zero or less. It stops at the first bad point. Points south of the equator or
     * west of the prime meridian are therefore treated as invalid.
     */
    public static boolean isInvalid(RideLatLng... points) {
        if (points == null) {
            Logger.warn("MapUtil", "RideLatLng is invalid please check code");
            return true;
        } else if (points.length == 0) {
            Logger.warn("MapUtil", "RideLatLng is invalid please check code");
            return true;
        } else {
            RideLatLng[] array = points;
            int length = points.length;

            for(int i = 0; i < length; ++i) {
                RideLatLng point = array[i];
                if (point == null) {
                    Logger.warn("MapUtil", "RideLatLng is invalid please check code");
                    return true;
                }

                if (point.latitude <= 0.0D || point.longitude <= 0.0D) {
                    Logger.warn("MapUtil", "RideLatLng is invalid please check code");
                    return true;
                }
            }

            return false;
        }
    }

    // 射线法判断点是否在多边形内（含边上）
    public static boolean inPolygon(RideLatLng destPoint, RideLatLng[] polygonPoints) {
        if (!isInvalid(new RideLatLng[]{destPoint}) && !isInvalid(polygonPoints)) {
            // x holds latitude and y holds longitude, so the ray is cast along increasing y from
            // the point and each edge it passes adds to iCross.
            PolyPoint.Double point = new PolyPoint.Double(destPoint.latitude, destPoint.longitude);
            List<PolyPoint.Double> points = new ArrayList<>();
            RideLatLng[] array = polygonPoints;
            int length = polygonPoints.length;

            for(int index = 0; index < length; ++index) {
                RideLatLng rideLatLng = array[index];
                points.add(new PolyPoint.Double(rideLatLng.latitude, rideLatLng.longitude));
            }

            int iCross = 0;
            int nCount = points.size();
            PolyPoint.Double p1 = points.get(0);

            // i runs up to nCount, and i % nCount wraps to vertex 0, so the closing edge from the
            // last vertex back to the first is also checked.
            for(int i = 1; i <= nCount; ++i) {
                // p1 visits every vertex in turn, so a point equal to any vertex is on the
                // boundary and counts as inside.
                if (point.equals(p1)) {
                    return true;
                }

                PolyPoint.Double p2 = points.get(i % nCount);
                if (point.x >= Math.min(p1.x, p2.x) && point.x <= Math.max(p1.x, p2.x)) {
                    // The point's x lies strictly inside the edge's x range, so the edge spans the
                    // point's column; only edges at or above the point in y can be crossed.
                    if (point.x > Math.min(p1.x, p2.x) && point.x < Math.max(p1.x, p2.x)) {
                        if (point.y <= Math.max(p1.y, p2.y)) {
                            if (p1.x == p2.x && point.y >= Math.min(p1.y, p2.y)) {
                                return true;
                            }

                            // A constant-y edge at or above the point: equal y means the point
                            // lies on it, otherwise the ray crosses it.
                            if (p1.y == p2.y) {
                                if (p1.y == point.y) {
                                    return true;
                                }

                                ++iCross;
                            } else {
                                // Interpolates the edge's y at the point's x; for edge (0,0)-(2,4)
                                // and point.x 1 this gives 2. A gap under 2e-10 counts as on the
                                // edge, and a crossing counts only when the edge lies above the
                                // point.
                                double xinters = (point.x - p1.x) * (p2.y - p1.y) / (p2.x - p1.x) + p1.y;
                                if (Math.abs(point.y - xinters) < 2.0E-10D) {
                                    return true;
                                }

                                if (point.y < xinters) {
                                    ++iCross;
                                }
                            }
                        }
                    } else {
                        // The point's x equals an edge endpoint. Only a meeting at p2 at or below
                        // p2.y is handled, so a shared vertex is not counted twice. If p1 and the
                        // next vertex p3 straddle the point's x, the boundary passes through and
                        // adds one crossing. Otherwise it only touches at p2 and adds two, leaving
                        // the parity unchanged.
                        if (point.x == p2.x && point.y <= p2.y) {
                            PolyPoint.Double p3 = points.get((i + 1) % nCount);
                            if (point.x >= Math.min(p1.x, p3.x) && point.x <= Math.max(p1.x, p3.x)) {
                                ++iCross;
                            } else {
                                ++iCross;
                                ++iCross;
                            }
                        }
                    }
                }

                p1 = p2;
            }

            // An odd number of crossings means inside.
            return iCross % 2 != 0;
        } else {
            return false;
        }
    }

    /**
     * Mirrors dot through pivot with plain coordinate arithmetic: dot (1,2) with pivot (3,3) gives
     * (5,4).
     */
    public static final LatLng reflect(LatLng dot, LatLng pivot) {
        return new LatLng(2.0D * pivot.latitude - dot.latitude, 2.0D * pivot.longitude - dot.longitude);
    }

    public static double scale(double meters) {
        // Divides by 66, so 660 m becomes 10.
        return meters / 66.0D;
    }

    /**
     * Returns null rather than an empty list when origin is invalid, when pts is null, empty or
     * holds any invalid point, or when radiusMeters is zero or less. Otherwise it keeps points
     * within the radius, inclusive, in input order.
     */
    public static ArrayList<RideLatLng> pointsWithin(RideLatLng origin, List<RideLatLng> pts, double radiusMeters) {
        if (!isInvalid(new RideLatLng[]{origin}) && !containsInvalid(pts) && !(radiusMeters <= 0.0D)) {
            ArrayList<RideLatLng> result = new ArrayList<>();

            for(int i = 0; i < pts.size(); ++i) {
                double distance = distance(pts.get(i), origin);
                if (distance <= radiusMeters) {
                    result.add(pts.get(i));
                }
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * True for a null or empty list, or when any element is null or has a latitude or longitude of
     * zero or less. False only when every element passes. The warning is logged on every call,
     * before any check.
     */
    public static boolean containsInvalid(List<RideLatLng> points) {
        Logger.warn("MapUtil", "RideLatLng is invalid please check code");
        if (points != null && !points.isEmpty()) {
            Iterator<RideLatLng> iterator = points.iterator();

            RideLatLng point;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                point = iterator.next();
            } while(point != null && !(point.latitude <= 0.0D) && !(point.longitude <= 0.0D));

            return true;
        } else {
            return true;
        }
    }
}

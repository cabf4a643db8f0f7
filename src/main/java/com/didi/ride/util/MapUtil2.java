/*
 * Geometry helpers for ride map points: distances between coordinates, the nearest point or
 * polygon to a position, point-in-polygon tests and rounding of distances for display.
 * Point-to-point work goes through distance, which calls haversineDistance and yields whole
 * meters. distanceToSegment, and the projection step in distanceToPolygon, treat raw latitude and
 * longitude as flat coordinates, so distanceToPolyline and indexOfNearestPolygon rank polygons in
 * degree units. distanceToPolygon then turns its projected point into meters with
 * equirectangularDistance. hasInvalidLatLng rejects null points and any latitude or longitude at
 * or below zero.
 */
package com.didi.ride.util;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.common.map.model.LatLng;
import com.didi.ride.base.map.PolyPoint;
import com.didi.ride.base.map.RideLatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapUtil2 {
    private static long DEFAULT_LIMIT = (long)400;
    /**
     * Only equirectangularDistance reads these; EARTH_RADIUS is in meters, so its results are
     * meters.
     */
    private static double PI = 3.14159265359;
    private static double TWO_PI = 6.28318530712;
    private static double DEG_TO_RAD = 0.01745329252;
    private static double EARTH_RADIUS = 6.3706935E06;

    /**
     * Mirrors pivot through source, computed as 2*source - pivot per axis: pivot (1,1) and source
     * (2,3) give (3,5).
     */
    public static final LatLng reflectPoint(LatLng pivot, LatLng source) {
        return new LatLng((source.latitude * 2.0d) - pivot.latitude,
                          (source.longitude * 2.0d) - pivot.longitude);
    }

    /**
     * Needs at least one argument: args[0] seeds the scan, so an empty call throws
     * ArrayIndexOutOfBoundsException.
     */
    public static double min(double... args) {
        double min = args[0];
        for (double arg : args) {
            if (arg < min) {
                min = arg;
            }
        }
        return min;
    }

    /**
     * Same contract as min: an empty call throws, and the first element seeds the scan.
     */
    public static double max(double... args) {
        double max = args[0];
        for (double arg : args) {
            if (arg > max) {
                max = arg;
            }
        }
        return max;
    }

    /**
     * Returns -1 for a null or empty list. Distances are haversine meters, and the strict
     * comparison keeps the earliest index on ties. A null center makes every distance 0, so index
     * 0 wins.
     */
    public static int indexOfNearest(List<RideLatLng> latLngs, RideLatLng center) {
        if (latLngs == null || latLngs.size() == 0) {
            return -1;
        }
        int index = 0;
        double min = distance(center, latLngs.get(0));
        for (int i = 1; i < latLngs.size(); i++) {
            double d = distance(center, latLngs.get(i));
            if (min > d) {
                min = d;
                index = i;
            }
        }
        return index;
    }

    /**
     * Returns null for a null or empty list; otherwise it returns the element found by
     * indexOfNearest.
     */
    public static RideLatLng nearestPoint(List<RideLatLng> latLngs, RideLatLng center) {
        int index = indexOfNearest(latLngs, center);
        if (index < 0 || index >= latLngs.size()) {
            return null;
        }
        return latLngs.get(index);
    }

    /**
     * Works on a copy, so src is left unchanged; a null src throws in the ArrayList constructor.
     * The result keeps the maxSize points nearest to pivot, ordered farthest first.
     */
    public static List<RideLatLng> keepNearest(List<RideLatLng> src, final RideLatLng pivot, int maxSize) {
        List<RideLatLng> dst = new ArrayList(src);
        // Sorted farthest first, so removing from the head keeps the nearest points
        Collections.sort(dst, new Comparator<RideLatLng>() {
            @Override
            public int compare(RideLatLng lhs, RideLatLng rhs) {
                return compareDistance(lhs, rhs);
            }

            public int compareDistance(RideLatLng o1, RideLatLng o2) {
                return Double.compare(MapUtil2.distance(pivot, o2), MapUtil2.distance(pivot, o1));
            }
        });
        // Trims from the farthest end. A maxSize of zero or less empties the list, and the isEmpty
        // check stops the loop there.
        while (dst.size() > maxSize && !dst.isEmpty()) {
            dst.remove(0);
        }
        return dst;
    }

    /**
     * Returns -1 for an empty list or an invalid point. Polygons are ranked by distanceToPolyline,
     * in degree units rather than meters, and ties keep the earlier index.
     */
    public static int indexOfNearestPolygon(List<RideLatLng[]> polygonsList, RideLatLng rideLatLng) {
        if (polygonsList == null || polygonsList.size() == 0) {
            return -1;
        }
        if (hasInvalidLatLng(rideLatLng)) {
            return -1;
        }
        int index = 0;
        double min = distanceToPolyline(rideLatLng, polygonsList.get(0));
        for (int i = 1; i < polygonsList.size(); i++) {
            double d = distanceToPolyline(rideLatLng, polygonsList.get(i));
            if (min > d) {
                min = d;
                index = i;
            }
        }
        return index;
    }

    public static double distanceToPolyline(RideLatLng rideLatLng, RideLatLng[] rideLatLngs) {
        // Arrays with fewer than three vertices get a large sentinel, so any real polygon ranks
        // nearer. If every polygon is short, indexOfNearestPolygon still returns 0.
        if (rideLatLngs == null || rideLatLngs.length < 3) {
            return 2.147483647E9d;
        }
        double min = distanceToSegment(rideLatLng, rideLatLngs[0], rideLatLngs[1]);
        int i = 1;
        // Only segments between consecutive vertices are measured; no segment joins the last
        // vertex back to the first.
        while (i < rideLatLngs.length - 1) {
            double d = distanceToSegment(rideLatLng, rideLatLngs[i], rideLatLngs[i + 1]);
            if (min > d) {
                min = d;
            }
            i++;
        }
        return min;
    }

    public static ArrayList<RideLatLng> pointsWithin(RideLatLng center, List<RideLatLng> points, double distance) {
        // Returns null when the center is invalid, when points is null, empty or holds an invalid
        // entry, or when distance is zero or negative. Otherwise it keeps every point within
        // distance meters, inclusive.
        if (!hasInvalidLatLng(center) && !hasInvalidLatLngs(points) && !(distance <= 0.0d)) {
            ArrayList<RideLatLng> list = new ArrayList();
            for (RideLatLng ll : points) {
                if (distance(ll, center) <= distance) {
                    list.add(ll);
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Planar distance in degree units from point to segment source→dest. It takes the segment end
     * nearer to the point, finds the angle at that end between the segment and the point, and
     * returns the perpendicular distance, or the end distance when that angle is obtuse. For
     * example, source (0,0), dest (2,0) and point (1,1) take the dest branch: alpha2=π,
     * beta2=acos(-1/√2)=3π/4, diff2=π/4, giving sin(π/4)·√2 = 1.
     */
    public static double distanceToSegment(RideLatLng point, RideLatLng source, RideLatLng dest) {
        double dY1 = point.latitude;
        double dX1 = point.longitude;
        double dY2 = source.latitude;
        double dX2 = source.longitude;
        double dY3 = dest.latitude;
        double dX3 = dest.longitude;
        double distanceSP = Math.sqrt(((dY2 - dY1) * (dY2 - dY1)) + ((dX2 - dX1) * (dX2 - dX1)));
        // A point lying on either end is at distance 0.
        if (distanceSP == 0.0d) {
            return 0.0d;
        }
        double distanceSE = Math.sqrt(((dY3 - dY1) * (dY3 - dY1)) + ((dX3 - dX1) * (dX3 - dX1)));
        if (distanceSE == 0.0d) {
            return 0.0d;
        }
        double distanceEP = Math.sqrt(((dY2 - dY3) * (dY2 - dY3)) + ((dX2 - dX3) * (dX2 - dX3)));
        // A zero-length segment reduces to the distance from the point to source.
        if (distanceEP == 0.0d) {
            return distanceSP;
        }
        // Measure from the segment end nearer to the point
        if (distanceSP < distanceSE) {
            // beta is the direction of source→dest measured from the +latitude axis. Directions
            // whose longitude decreases are reflected to 2π minus the angle, so the result spans 0
            // to 2π.
            double beta;
            if (dX2 == dX3) {
                if (dY2 < dY3) {
                    beta = 0.0d;
                } else {
                    beta = 3.141592653589793d;
                }
            } else {
                // Ratios that exceed 1 by more than 1e-5 are replaced by 1 before acos.
                beta = Math.acos((dY3 - dY2) / distanceEP - 1.0d > 1.0E-5d ? 1.0d : (dY3 - dY2) / distanceEP);
                if (dX2 > dX3) {
                    beta = 6.283185307179586d - beta;
                }
            }
            double alpha = Math.acos((dY1 - dY2) / distanceSP - 1.0d > 1.0E-5d ? 1.0d : (dY1 - dY2) / distanceSP);
            if (dX2 > dX1) {
                alpha = 6.283185307179586d - alpha;
            }
            // Folds the difference of two directions into 0..π, so the angle is the smaller one
            // between them.
            double diff = alpha - beta;
            if (diff < 0.0d) {
                diff = -diff;
            }
            if (diff > 3.141592653589793d) {
                diff = 6.283185307179586d - diff;
            }
            // An obtuse angle means the perpendicular foot falls outside the segment, so the
            // nearer end is the nearest point.
            if (diff > 1.5707963267948966d) {
                return distanceSP;
            }
            return Math.sin(diff) * distanceSP;
        }
        // Mirror of the branch above, measured from dest: alpha2 is the direction dest→source and
        // beta2 the direction dest→point.
        double alpha2;
        if (dX2 == dX3) {
            if (dY2 < dY3) {
                alpha2 = 3.141592653589793d;
            } else {
                alpha2 = 0.0d;
            }
        } else {
            alpha2 = Math.acos((dY2 - dY3) / distanceEP - 1.0d > 1.0E-5d ? 1.0d : (dY2 - dY3) / distanceEP);
            if (dX3 > dX2) {
                alpha2 = 6.283185307179586d - alpha2;
            }
        }
        double beta2 = Math.acos((dY1 - dY3) / distanceSE - 1.0d > 1.0E-5d ? 1.0d : (dY1 - dY3) / distanceSE);
        if (dX3 > dX1) {
            beta2 = 6.283185307179586d - beta2;
        }
        double diff2 = alpha2 - beta2;
        if (diff2 < 0.0d) {
            diff2 = -diff2;
        }
        if (diff2 > 3.141592653589793d) {
            diff2 = 6.283185307179586d - diff2;
        }
        if (diff2 > 1.5707963267948966d) {
            return distanceSE;
        }
        return Math.sin(diff2) * distanceSE;
    }

    /**
     * A null argument yields 0, so a missing point looks coincident with the other one.
     */
    public static double distance(RideLatLng ll1, RideLatLng ll2) {
        if (ll1 == null || ll2 == null) {
            return 0.0d;
        }
        return haversineDistance(ll1.latitude, ll1.longitude, ll2.latitude, ll2.longitude);
    }

    /**
     * Rounds half up to the given decimals. With 0 or fewer decimals intValue then truncates, so
     * the string is a whole number: 2.6 with 0 decimals gives "3", and 2.66 with 1 decimal gives
     * "2.7". A result of 0 is replaced by 1, so 0.4 gives "1".
     */
    public static String roundToString(double distance, int decimals) {
        Number number = null;
        try {
            double d = Math.pow(10.0d, (double) decimals);
            number = Double.valueOf(Math.floor(distance * d + 0.5d) / d);
            if (number.doubleValue() == 0.0d) {
                number = Double.valueOf(1.0d);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Whole numbers print without a decimal point. With decimals above zero, Double formatting
        // applies, so 0.04 with 1 decimal becomes 1.0 and prints "1.0".
        return decimals > 0 ? String.valueOf(number) : String.valueOf(number.intValue());
    }

    /**
     * Inputs are in degrees. It uses the haversine formula with an Earth radius of 6378137 meters.
     */
    public static double haversineDistance(double lat1, double lng1, double lat2, double lng2) {
        double RADIUS = 6378137.0d;
        double radLat1 = lat1 * 3.141592653589793d / 180.0d;
        double radLat2 = lat2 * 3.141592653589793d / 180.0d;
        // Long division: the result is whole meters
        return Math.round(Math.asin(Math.sqrt(Math.pow(Math.sin((radLat1 - radLat2) / 2.0d), 2.0d)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin((lng1 - lng2) * 3.141592653589793d / 180.0d / 2.0d), 2.0d)))
                * 2.0d * RADIUS * 10000.0d) / 10000L;
    }

    /**
     * True when no points are passed, or when any is null or has a latitude or longitude at or
     * below zero; each such case also logs an error. Only strictly positive coordinates pass.
     */
    public static boolean hasInvalidLatLng(RideLatLng... args) {
        if (args == null || args.length == 0) {
            TechServices.getLocationService().error("MapUtil", "bhlatlng is invalid please check code");
            return true;
        }
        for (RideLatLng latLng : args) {
            if (latLng == null || latLng.latitude <= 0.0d || latLng.longitude <= 0.0d) {
                TechServices.getLocationService().error("MapUtil", "bhlatlng is invalid please check code");
                return true;
            }
        }
        return false;
    }

    /**
     * List form of hasInvalidLatLng: a null or empty list, or any null or non-positive entry,
     * counts as invalid.
     */
    public static boolean hasInvalidLatLngs(List<RideLatLng> latLngs) {
        TechServices.getLocationService().error("MapUtil", "bhlatlng is invalid please check code");
        if (latLngs != null && latLngs.size() != 0) {
            for (RideLatLng latlng : latLngs) {
                if (latlng == null || latlng.latitude <= 0.0d || latlng.longitude <= 0.0d) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    // Ray casting; points on an edge or vertex count as inside
    public static boolean isPointInPolygon(RideLatLng rideLatLngArg, RideLatLng[] rideLatLngs) {
        // An empty vertex array is rejected here, which keeps mPts.get(0) below from failing.
        if (hasInvalidLatLng(rideLatLngArg) || hasInvalidLatLng(rideLatLngs)) {
            return false;
        }
        int hitPoint = 0;
        // x holds latitude and y holds longitude. The ray is cast toward larger y, and hitPoint
        // counts the edges it crosses.
        PolyPoint.Double strPt = new PolyPoint.Double(rideLatLngArg.latitude, rideLatLngArg.longitude);
        List<PolyPoint.Double> mPts = new ArrayList<>();
        for (RideLatLng rideLatLng : rideLatLngs) {
            mPts.add(new PolyPoint.Double(rideLatLng.latitude, rideLatLng.longitude));
        }
        int tCount = mPts.size();
        PolyPoint.Double p0 = mPts.get(0);
        // Runs tCount times, and i % tCount wraps the last edge back to vertex 0 to close the
        // ring. Because p0 takes every vertex in turn, the equality check catches the point
        // sitting on any vertex.
        for (int i = 1; i <= tCount; i++) {
            if (strPt.equals(p0)) {
                return true;
            }
            PolyPoint.Double p1 = mPts.get(i % tCount);
            // Only edges whose x range contains the point can cross the ray.
            if (!(strPt.x < Math.min(p0.x, p1.x)) && !(strPt.x > Math.max(p0.x, p1.x))) {
                if (strPt.x > Math.min(p0.x, p1.x) && strPt.x < Math.max(p0.x, p1.x)) {
                    if (strPt.y <= Math.max(p0.y, p1.y)) {
                        if (p0.x == p1.x && strPt.y >= Math.min(p0.y, p1.y)) {
                            return true;
                        }
                        // A horizontal edge that spans the point strictly in x and lies at or
                        // above it in y counts as one crossing, or as a hit on the boundary when
                        // its y equals the point's.
                        if (p0.y == p1.y) {
                            if (p0.y == strPt.y) {
                                return true;
                            }
                            hitPoint++;
                        } else {
                            // Edge's y value at the point's x, by linear interpolation; a point
                            // within 2e-10 of it is taken to lie on the edge.
                            double xSeg = (strPt.x - p0.x) * (p1.y - p0.y) / (p1.x - p0.x) + p0.y;
                            if (Math.abs(strPt.y - xSeg) < 2.0E-10d) {
                                return true;
                            }
                            if (strPt.y < xSeg) {
                                hitPoint++;
                            }
                        }
                    }
                } else if (strPt.x == p1.x && strPt.y <= p1.y) {
                    // The ray passes exactly through vertex p1, so the next vertex p2 decides the
                    // count. If p0 and p2 lie on the same side in x, the ray only touches there
                    // and adds 2, leaving parity unchanged. Otherwise it crosses and adds 1.
                    PolyPoint.Double p2 = mPts.get((i + 1) % tCount);
                    if (!(strPt.x >= Math.min(p0.x, p2.x)) || !(strPt.x <= Math.max(p0.x, p2.x))) {
                        hitPoint += 2;
                    } else {
                        hitPoint++;
                    }
                }
            }
            p0 = p1;
        }
        // An odd number of crossings means inside.
        return hitPoint % 2 != 0;
    }

    /**
     * Returns -1 when fewer than two points are given. Only consecutive pairs form segments, and
     * the ring is not closed. The projection happens in degree space; the projected point's
     * distance from cen is then measured in meters.
     */
    public static double distanceToPolygon(RideLatLng cen, RideLatLng[] points) {
        int length = points.length;
        double distance = -1.0d;
        for (int i = 0; i < length - 1; i++) {
            RideLatLng coorA = points[i];
            RideLatLng coorB = points[i + 1];
            RideLatLng rideLatLngAB = new RideLatLng(coorB.latitude - coorA.latitude, coorB.longitude - coorA.longitude);
            RideLatLng rideLatLngAC = new RideLatLng(cen.latitude - coorA.latitude, cen.longitude - coorA.longitude);
            double dot = (rideLatLngAB.latitude * rideLatLngAC.latitude) + (rideLatLngAB.longitude * rideLatLngAC.longitude);
            double lengthSquared = (rideLatLngAB.latitude * rideLatLngAB.latitude) + (rideLatLngAB.longitude * rideLatLngAB.longitude);
            // Projection of the point onto segment AB, clamped to its ends
            RideLatLng coorD;
            if (lengthSquared != 0.0d) {
                // r is the position of the projection along AB. For A=(0,0), B=(0,2) and
                // cen=(1,1): dot=2, lengthSquared=4, r=0.5, so D=(0,1).
                double r = dot / lengthSquared;
                if (r > 1.0d) {
                    coorD = coorB;
                } else if (r > 0.0d) {
                    coorD = new RideLatLng(coorA.latitude + (rideLatLngAB.latitude * r), coorA.longitude + (rideLatLngAB.longitude * r));
                } else {
                    coorD = coorA;
                }
            } else {
                coorD = coorA;
            }
            // equirectangularDistance takes longitude before latitude for each point.
            double curDistance = equirectangularDistance(cen.longitude, cen.latitude, coorD.longitude, coorD.latitude);
            // -1 marks that no segment has been measured yet. A debug log line is written each
            // time a nearer segment is found.
            if (distance == -1.0d || distance > curDistance) {
                TechServices.getLocationService().debug("MapUtil",
                        "distance -->" + curDistance + "point-->" + cen.latitude + ", " + cen.longitude + "coorD-->"
                        + coorD.latitude + ", " + coorD.longitude + "coorA-->" + coorA.latitude + ", " + coorA.longitude
                        + "coorB-->" + coorB.latitude + ", " + coorB.longitude);
                distance = curDistance;
            }
        }
        return distance;
    }

    /**
     * Arguments are (longitude1, latitude1, longitude2, latitude2) in degrees. This flat-Earth
     * approximation scales the longitude difference by the cosine of the first latitude only.
     */
    public static double equirectangularDistance(double dX1, double dY1, double dX2, double dY2) {
        double dRadLatitude1 = DEG_TO_RAD * dY1;
        double dRadLatitude2 = DEG_TO_RAD * dY2;
        double dRadLong = (DEG_TO_RAD * dX1) - (DEG_TO_RAD * dX2);
        // Wraps longitude differences beyond ±π so that points across the antimeridian come out
        // close; the sign does not matter once squared.
        if (dRadLong > PI) {
            dRadLong = TWO_PI - dRadLong;
        } else if (dRadLong < (-PI)) {
            dRadLong += TWO_PI;
        }
        double dx = EARTH_RADIUS * Math.cos(dRadLatitude1) * dRadLong;
        double dy = EARTH_RADIUS * (dRadLatitude1 - dRadLatitude2);
        return Math.sqrt((dx * dx) + (dy * dy));
    }

    /**
     * Picks the non-empty polygon whose nearest vertex, in haversine meters, is closest to center,
     * with ties keeping the earlier one. Returns null when there is none.
     */
    public static List<RideLatLng> nearestPolygon(List<RideLatLng[]> polygonsList, RideLatLng center) {
        if (polygonsList == null || polygonsList.size() <= 0) {
            return null;
        }
        int polyIndex = -1;
        double minDistance = Double.MAX_VALUE;
        for (int i = 0; i < polygonsList.size(); i++) {
            if (polygonsList.get(i).length > 0) {
                double curMin = distance(nearestPoint(Arrays.asList(polygonsList.get(i)), center), center);
                if (curMin < minDistance) {
                    minDistance = curMin;
                    polyIndex = i;
                }
            }
        }
        if (polyIndex == -1) {
            return null;
        }
        // Arrays.asList returns a fixed-size list backed by the chosen array, so writes through it
        // change that array.
        return Arrays.asList(polygonsList.get(polyIndex));
    }

    /**
     * Same polygon choice as nearestPolygon, but returns the center of that polygon's bounding
     * box.
     */
    public static RideLatLng nearestPolygonCenter(List<RideLatLng[]> polygonsList, RideLatLng center) {
        if (polygonsList == null || polygonsList.size() <= 0) {
            return null;
        }
        int polyIndex = -1;
        double minDistance = Double.MAX_VALUE;
        for (int i = 0; i < polygonsList.size(); i++) {
            if (polygonsList.get(i).length > 0) {
                double curMin = distance(nearestPoint(Arrays.asList(polygonsList.get(i)), center), center);
                if (curMin < minDistance) {
                    minDistance = curMin;
                    polyIndex = i;
                }
            }
        }
        if (polyIndex == -1) {
            return null;
        }
        return centerOf(Arrays.asList(polygonsList.get(polyIndex)));
    }

    private static RideLatLng centerOf(List<RideLatLng> points) {
        return boundsCenter(points);
    }

    /**
     * Midpoint of the latitude range and of the longitude range: vertices (1,1), (3,5) and (2,2)
     * give (2,3).
     */
    private static RideLatLng boundsCenter(List<RideLatLng> points) {
        return new RideLatLng((minLatitude(points) + maxLatitude(points)) / 2.0d, (minLongitude(points) + maxLongitude(points)) / 2.0d);
    }

    /**
     * An empty list returns the fixed default instead; the other three helpers use 180, 90 and -90
     * the same way.
     */
    private static double minLongitude(List<RideLatLng> points) {
        double v = 180.0d;
        if (points.size() > 0) {
            v = points.get(0).longitude;
            for (RideLatLng point : points) {
                if (point.longitude < v) {
                    v = point.longitude;
                }
            }
        }
        return v;
    }

    private static double maxLongitude(List<RideLatLng> points) {
        double v = -180.0d;
        if (points.size() > 0) {
            v = points.get(0).longitude;
            for (RideLatLng point : points) {
                if (point.longitude > v) {
                    v = point.longitude;
                }
            }
        }
        return v;
    }

    private static double minLatitude(List<RideLatLng> points) {
        double v = 90.0d;
        if (points.size() > 0) {
            v = points.get(0).latitude;
            for (RideLatLng point : points) {
                if (point.latitude < v) {
                    v = point.latitude;
                }
            }
        }
        return v;
    }

    private static double maxLatitude(List<RideLatLng> points) {
        double v = -90.0d;
        if (points.size() > 0) {
            v = points.get(0).latitude;
            for (RideLatLng point : points) {
                if (point.latitude > v) {
                    v = point.latitude;
                }
            }
        }
        return v;
    }
}

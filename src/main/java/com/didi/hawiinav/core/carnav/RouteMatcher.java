/*
 * Wraps a native route-matching handler that snaps GPS fixes onto a loaded route polyline and
 * reports whether each fix matched, left the route or arrived. setRoute must load the route before
 * matchToRoute can give meaningful results; both use the handle owned by the instance. The static
 * helpers work without a handle. findNearestOnPath projects a screen-space point onto a polyline,
 * using either the native routine or a Java segment search depending on NavSettings.swigEnabled.
 * The two distance methods delegate to the native point-distance function.
 */
package com.didi.hawiinav.core.carnav;

import android.graphics.Point;

import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.GeoPointUtils;
import com.didi.hawiinav.core.model.GeoPointPair;
import com.didi.hawiinav.outer.navigation.NavSettings;
import com.didi.hawiinav.route.NaviStatusInfo;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_tArray;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.hawiinav.swig.SWIGTYPE_p_void;
import com.didi.hawiinav.swig.swig_hawiinav_didi;
import com.didi.map.location.GpsLocation;
import com.didi.map.outer.model.LatLng;

import java.util.List;

public class RouteMatcher {

    /**
     * This is the native handler owned by this instance. It is created when the object is built
     * and released in finalize.
     */
    private SWIGTYPE_p_void handle;

    {
        handle = swig_hawiinav_didi.RG_PG_CreateVPHandler(1);
    }

    /**
     * A null list loads an empty route of size 0. Each LatLng is first converted by
     * GeoPointUtils.toGeoPoint, then copied into a native array the matcher receives together with
     * its count.
     */
    void setRoute(final List<LatLng> laneGeos) {
        final int size = laneGeos == null ? 0 : laneGeos.size();
        final RGGeoPoint_tArray array = new RGGeoPoint_tArray(size);
        for (int i = 0; i < size; i++) {
            array.setitem(i, toSwigGeoPoint(GeoPointUtils.toGeoPoint(laneGeos.get(i))));
        }

        swig_hawiinav_didi.RG_PG_SetRoute(handle, array.cast(), size);
    }

    /**
     * This fills statusInfo on every call, matched or not. The returned code is 201 for arrived,
     * 401 for off route and 200 otherwise; 200 is also returned when the fix did not match, so
     * callers must check statusInfo.matched.
     */
    int matchToRoute(final GpsLocation location, final NaviStatusInfo statusInfo) {
        final GeoPointPair pair = GeoPointUtils.toGeoPoint(new LatLng(location.latitude, location.longitude));

        final RGGPSPoint_t gpsPoint = new RGGPSPoint_t();
        final RGMapRoutePoint_t routePoint = new RGMapRoutePoint_t();
        final RGGeoPoint_t geoPoint = new RGGeoPoint_t();
        geoPoint.setLng(pair.longitude);
        geoPoint.setLat(pair.latitude);
        routePoint.setGeoPoint(geoPoint);
        // The route position is seeded at index 0, offset 0; the native matcher reports the
        // snapped position through matchedPoint.
        routePoint.setCoorIdx(0);
        routePoint.setShapeOffset(0);

        gpsPoint.setHeading((float) location.bearing);
        gpsPoint.setLocationAccuracy((int) location.accuracy);
        gpsPoint.setVelocity((float) location.speed);
        // The fix time is divided by 1000 and truncated to int before it goes to the native side.
        gpsPoint.setTimestamp((int) (location.time / 1000));
        // The FLP, source, provider and VDR fields are fixed constants, since GpsLocation supplies
        // no values for them here.
        gpsPoint.setFlpBearing(0);
        gpsPoint.setFlpConfidence(1);
        gpsPoint.setFlpStatus(0);
        gpsPoint.setSource(0);
        gpsPoint.setGpsProvider(0);
        gpsPoint.setVdrConf(1);
        gpsPoint.setRouteMapPos(routePoint);

        final RGGPSPoint_t matchedPoint = new RGGPSPoint_t();

        // status bits: 2 = matched, 4 = off route, 8 = arrived
        int statusCode = swig_hawiinav_didi.RG_PG_Match(handle, gpsPoint, matchedPoint);
        boolean matched = (statusCode & 2) != 0;
        boolean offRoute = (statusCode & 4) != 0;
        boolean arrived = (statusCode & 8) != 0;

        // Raw position, heading and speed come from the incoming fix. Accuracy, matched position,
        // heading, timestamp, index and offset come from the native result.
        statusInfo.rawPos = new LatLng(location.latitude, location.longitude);
        statusInfo.rawHeading = (float) location.bearing;
        statusInfo.accuracy = matchedPoint.getLocationAccuracy();
        statusInfo.matched = matched;
        statusInfo.matchPos = GeoPointUtils.toLatLng(matchedPoint.getRouteMapPos().getGeoPoint().getLng(),
                matchedPoint.getRouteMapPos().getGeoPoint().getLat());
        statusInfo.speed = (float) location.speed;
        statusInfo.coorIdx = matchedPoint.getRouteMapPos().getCoorIdx();
        statusInfo.heading = matchedPoint.getHeading();
        statusInfo.timestamp = matchedPoint.getTimestamp();
        statusInfo.shapeOffset = matchedPoint.getRouteMapPos().getShapeOffset();

        // Arrival is tested first, so a fix flagged both arrived and off route yields 201.
        if (arrived) {
            return 201;
        }

        if (offRoute) {
            return 401;
        }

        return 200;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        swig_hawiinav_didi.RG_PG_DestroyVPHandler(handle);
        handle = null;
    }

    private static RGGeoPoint_t toSwigGeoPoint(final GeoPointPair pair) {
        final RGGeoPoint_t geoPoint = new RGGeoPoint_t();
        geoPoint.setLng(pair.longitude);
        geoPoint.setLat(pair.latitude);
        return geoPoint;
    }

    /**
     * The return value is the elapsed time of the search, not a distance. It is -1 when the input
     * is null, has fewer than two points, or the native search finds no index. The match itself is
     * written into statusInfo.
     */
    public static long findNearestOnPath(final List<Point> polyline,
                                         final Point point,
                                         final NaviStatusInfo statusInfo) {
        if (polyline == null || polyline.size() < 2 || point == null || statusInfo == null) {
            return -1;
        }

        final long start = HWSystem.currentTime();

        int coorIdx = -1;
        int shapeOffset = -1;

        if (NavSettings.swigEnabled) {
            // The array packs every polyline vertex as x,y and then the query point as one extra
            // pair, for example 3 vertices give 8 ints. Only the vertex count is passed, so the
            // native side finds the query point after them.
            int[] coords = new int[(polyline.size() + 1) * 2];
            int offset = 0;

            for (int i = 0; i < polyline.size(); i++) {
                coords[offset++] = polyline.get(i).x;
                coords[offset++] = polyline.get(i).y;
            }

            coords[offset++] = point.x;
            coords[offset++] = point.y;

            RGGPSPoint_t matchedPoint = new RGGPSPoint_t();
            swig_hawiinav_didi.RG_PG_FindMatchedPoint(coords, polyline.size(), matchedPoint);

            if (matchedPoint.getRouteMapPos().getCoorIdx() == -1) {
                return -1;
            }

            double pLng = matchedPoint.getRouteMapPos().getGeoPoint().getLng();
            double pLat = matchedPoint.getRouteMapPos().getGeoPoint().getLat();

            statusInfo.matched = true;
            statusInfo.matchPos = GeoPointUtils.toLatLng(pLng, pLat);
            statusInfo.coorIdx = matchedPoint.getRouteMapPos().getCoorIdx();
            statusInfo.shapeOffset = matchedPoint.getRouteMapPos().getShapeOffset();
        } else {
            // This is the Java fallback: each segment's closest point is measured, and the nearest
            // one wins.
            int minDistance = Integer.MAX_VALUE;
            Point nearestPoint = null;

            for (int i = 0; i < polyline.size() - 1; i++) {
                final Point current = polyline.get(i);
                final Point next = polyline.get(i + 1);

                // zero-length segments are skipped
                if (current.x == next.x && current.y == next.y) {
                    continue;
                }

                final Point closestPoint =
                        getClosestPointOnSegment(current.x, current.y, next.x, next.y,
                                point.x, point.y);
                int distance = distancePoints(point, closestPoint);
                // The comparison is strict, so on equal distances the earlier segment is kept.
                // shapeOffset is the distance from that segment's start vertex to the projected
                // point.
                if (distance < minDistance) {
                    shapeOffset = distancePoints(current, closestPoint);
                    minDistance = distance;
                    coorIdx = i;
                    nearestPoint = closestPoint;
                }
            }

            // If every segment has zero length, nearestPoint stays null: matchPos is left
            // untouched and coorIdx and shapeOffset remain -1.
            if (nearestPoint != null) {
                final LatLng nearestPos = GeoPointUtils.toLatLng(nearestPoint.x, nearestPoint.y);
                statusInfo.matchPos = nearestPos;
            }
            statusInfo.shapeOffset = shapeOffset;
            statusInfo.coorIdx = coorIdx;
            statusInfo.matched = true;
        }

        final long cost = HWSystem.currentTime() - start;

        return cost;
    }

    // Point on the segment (sx1, sy1)-(sx2, sy2) closest to (x, y)
    private static Point getClosestPointOnSegment(int sx1, int sy1, int sx2, int sy2, int x, int y) {
        int dx = sx2 - sx1;
        int dy = sy2 - sy1;
        Point p = new Point();
        if (dx != 0 || dy != 0) {
            double t = ((x - sx1) * dx + (y - sy1) * dy) / (double) (dx * dx + dy * dy);
            if (t < 0) {
                p.x = sx1;
                p.y = sy1;
            } else if (t > 1) {
                p.x = sx2;
                p.y = sy2;
            } else {
                p.x = (int) (sx1 + dx * t);
                p.y = (int) (sy1 + dy * t);
            }
        }
        return p;
    }

    /**
     * Both points pass through GeoPointUtils.toGeoPoint before the native distance call. The
     * result is -1 if either point is null.
     */
    public static int distanceBetween(final LatLng from, final LatLng to) {
        if (from == null || to == null) {
            return -1;
        }

        final GeoPointPair f = GeoPointUtils.toGeoPoint(from);
        final GeoPointPair t = GeoPointUtils.toGeoPoint(to);
        final RGGeoPoint_t fromGeoPoint = new RGGeoPoint_t();
        fromGeoPoint.setLng(f.longitude);
        fromGeoPoint.setLat(f.latitude);
        final RGGeoPoint_t toGeoPoint = new RGGeoPoint_t();
        toGeoPoint.setLng(t.longitude);
        toGeoPoint.setLat(t.latitude);

        return swig_hawiinav_didi.RG_DistanceBetweenPoints(fromGeoPoint, toGeoPoint);
    }

    /**
     * Unlike distanceBetween, x and y are passed straight through as longitude and latitude with
     * no conversion. The result is -1 if either point is null.
     */
    public static int distancePoints(final Point from, final Point to) {
        if (from == null || to == null) {
            return -1;
        }

        final RGGeoPoint_t fromGeoPoint = new RGGeoPoint_t();
        fromGeoPoint.setLng(from.x);
        fromGeoPoint.setLat(from.y);
        final RGGeoPoint_t toGeoPoint = new RGGeoPoint_t();
        toGeoPoint.setLng(to.x);
        toGeoPoint.setLat(to.y);

        return swig_hawiinav_didi.RG_DistanceBetweenPoints(fromGeoPoint, toGeoPoint);
    }
}

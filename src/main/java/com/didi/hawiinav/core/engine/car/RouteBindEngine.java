/*
 * Snaps raw location fixes onto a route through a native handle. initEngine must run first to
 * create the handle. setRoute then passes the route's points to the native side as Mercator
 * coordinates, and bindGPSResult matches each fix against them, returning the snapped position,
 * the index of the preceding route point and the shape offset. distanceTwoLatlng measures from a
 * snapped result to another point, with a straight-line fallback. After destroyEngine, each method
 * returns its empty value.
 */
package com.didi.hawiinav.core.engine.car;

import android.location.Location;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.CoordinateUtils2;
import com.didi.hawiinav.core.model.MercatorLatLng;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_tArray;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.hawiinav.swig.SWIGTYPE_p_void;
import com.didi.hawiinav.swig.swig_hawiinav_didi;
import com.didi.map.location.LocationResult;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationAttachResult;

import java.util.ArrayList;

public final class RouteBindEngine {
    /**
     * Bit in the native match result that marks a match onto the route; it is tested with a
     * bitwise AND, so other bits may be set alongside it.
     */
    private static final byte MATCHED_STATUS_OK_MATCH = 2;

    /**
     * Created by initEngine and cleared by destroyEngine; while it is null, each method returns
     * early.
     */
    private SWIGTYPE_p_void handle;

    public void initEngine() {
        handle = swig_hawiinav_didi.RG_PG_CreateVPHandler(1);
    }

    public void setRoute(ArrayList<LatLng> points) {
        if (handle == null) {
            return;
        }

        int pointCount = points.size();
        // The native array is sized to the list, and the same count is passed to RG_PG_SetRoute,
        // so the native side reads exactly these points.
        RGGeoPoint_tArray rgRoutePoints = new RGGeoPoint_tArray(pointCount);
        for (int i = 0; i < pointCount; i++) {
            LatLng item = points.get(i);
            // Every coordinate given to the native engine here, in matching and in distance calls
            // is first converted to Mercator.
            MercatorLatLng mercatorLatLng = CoordinateUtils2.latLngToMercator(item);
            RGGeoPoint_t rgGeoPoint_t = new RGGeoPoint_t();
            rgGeoPoint_t.setLng(mercatorLatLng.longitude);
            rgGeoPoint_t.setLat(mercatorLatLng.latitude);
            rgRoutePoints.setitem(i, rgGeoPoint_t);
        }
        swig_hawiinav_didi.RG_PG_SetRoute(handle, rgRoutePoints.cast(), pointCount);
    }

    public NavigationAttachResult bindGPSResult(LocationResult rawLocation) {
        if (rawLocation == null || handle == null) {
            return null;
        }

        LatLng location = new LatLng(rawLocation.latitude, rawLocation.longitude);
        final MercatorLatLng mercator = CoordinateUtils2.latLngToMercator(location);

        RGGPSPoint_t origin = new RGGPSPoint_t();
        RGMapRoutePoint_t routeMapPos = new RGMapRoutePoint_t();
        RGGeoPoint_t pos = new RGGeoPoint_t();
        pos.setLng(mercator.longitude);
        pos.setLat(mercator.latitude);
        routeMapPos.setGeoPoint(pos);
        // The fix is not yet placed on the route, so index and shape offset start at zero; the
        // native match writes the real values into matchedGPS.
        routeMapPos.setCoorIdx(0);
        routeMapPos.setShapeOffset(0d);
        origin.setRouteMapPos(routeMapPos);
        origin.setHeading((float) rawLocation.direction);
        origin.setLocationAccuracy((float) rawLocation.accuracy);
        origin.setVelocity((float) rawLocation.speed);
        // Divides the timestamp by 1000 and drops the remainder before the int cast, so 12345678
        // becomes 12345.
        origin.setTimestamp((int) (rawLocation.timestamp / 1000));
        origin.setFlpBearing(0f);
        origin.setFlpConfidence(1f);
        origin.setFlpStatus(0);
        origin.setSource(0);
        origin.setGpsProvider(0);
        origin.setVdrConf(1);

        RGGPSPoint_t matchedGPS = new RGGPSPoint_t();
        // matchedGPS is an output parameter filled by the native call; the returned int is a set
        // of status bits, read below.
        int matchResult = swig_hawiinav_didi.RG_PG_Match(handle, origin, matchedGPS);


        NavigationAttachResult result = new NavigationAttachResult();
        // The result is filled from matchedGPS even when matching failed, so callers must check
        // isValidAttach before they use attached or the index.
        result.attached = CoordinateUtils2.mercatorToLatLng(matchedGPS.getRouteMapPos()
                .getGeoPoint().getLng(), matchedGPS.getRouteMapPos().getGeoPoint().getLat());
        result.prePointIndex = matchedGPS.getRouteMapPos().getCoorIdx();
        result.shapeOffset = matchedGPS.getRouteMapPos().getShapeOffset();
        result.direction = matchedGPS.getHeading();

        // Valid only when the OK bit is set and a route index was assigned. For example,
        // matchResult 3 with index 4 is valid, but matchResult 3 with index -1 or matchResult 1 is
        // not.
        boolean isValid = (matchResult & MATCHED_STATUS_OK_MATCH) != 0
                && matchedGPS.getRouteMapPos().getCoorIdx() != -1;
        result.isValidAttach = isValid;
        return result;
    }

    /**
     * 两个点之间的距离（单位米）
     */
    public int distanceTwoLatlng(NavigationAttachResult a, LatLng b) {
        // Returns -1 when an input, the snapped point or the engine is missing. This is the same
        // value the native call uses for failure.
        if (a == null || a.attached == null || b == null || handle == null) {
            return -1;
        }

        MercatorLatLng mercator = CoordinateUtils2.latLngToMercator(a.attached);
        RGMapRoutePoint_t pointA = new RGMapRoutePoint_t();
        RGGeoPoint_t pos = new RGGeoPoint_t();
        pos.setLng(mercator.longitude);
        pos.setLat(mercator.latitude);
        pointA.setGeoPoint(pos);
        // Point A keeps the index and shape offset from bindGPSResult, while point B carries only
        // a coordinate.
        pointA.setCoorIdx(a.prePointIndex);
        pointA.setShapeOffset(a.shapeOffset);

        MercatorLatLng mercatorB = CoordinateUtils2.latLngToMercator(b);
        RGGeoPoint_t pointB = new RGGeoPoint_t();
        pointB.setLng(mercatorB.longitude);
        pointB.setLat(mercatorB.latitude);

        int distance = swig_hawiinav_didi.RG_PG_DistanceTwoPoint(handle, pointA, pointB);
        // When the native call returns -1, this falls back to Android's straight-line distance in
        // meters between the snapped point and b, truncated to an int.
        if (distance != -1) {
            return distance;
        }

        float[] results = new float[1];
        Location.distanceBetween(a.attached.latitude, a.attached.longitude, b.latitude, b.longitude, results);
        float distanceReally = results[0];
        HWLog.i("RouteBindEngine", "dst=" + b + ", distance=" + distanceReally);
        return (int) distanceReally;
    }

    public void destroyEngine() {
        if (handle != null) {
            swig_hawiinav_didi.RG_PG_DestroyVPHandler(handle);
            handle = null;
        }
    }

}

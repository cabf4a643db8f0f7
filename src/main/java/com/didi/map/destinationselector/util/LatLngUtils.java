/*
 * Compares map points with a tolerance of a millionth of a degree, measures great-circle distance
 * and converts dp to pixels for the destination selector. The duplicate checks over place lists
 * and marker lists and the delayed pin update all decide sameness through isSame. Changing its
 * tolerance or its null rule therefore changes all of them.
 */
package com.didi.map.destinationselector.util;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.map.destinationselector.pin.PinMarker;
import com.didi.map.destinationselector.recommend.marker.PoiMarker;
import com.didi.map.destinationselector.widget.DestinationPinMarkerView;
import com.didi.sdk.util.HandlerUtils;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

/**
 * Comparisons and distances of points for the destination selector.
 */
public final class LatLngUtils {

    /** Points closer than this many degrees are the same point. */
    private static final double SAME_EPSILON = 1e-6;
    /**
     * WGS 84 equatorial radius in metres; distance multiplies the central angle in radians by it.
     */
    private static final double EARTH_RADIUS_M = 6378137.0;

    private LatLngUtils() {
    }

    /**
     * Both axes must differ by strictly less than the tolerance, e.g. latitudes 39.9000005 and
     * 39.9 pass; a null on either side gives false, so two nulls are not the same.
     */
    public static boolean isSame(LatLng a, LatLng b) {
        if (a == null || b == null) {
            return false;
        }
        return Math.abs(a.latitude - b.latitude) < SAME_EPSILON && Math.abs(a.longitude - b.longitude) < SAME_EPSILON;
    }

    /**
     * Delegates to isSame, with the same tolerance and null rule.
     */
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
        // The sign of either difference does not matter, since the haversine formula squares the
        // sines of the half angles.
        double dLat = radLat1 - radLat2;
        double dLng = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(dLng / 2), 2)));
        // Example: one degree of latitude along one meridian gives s = 0.017453 rad, about 111319
        // m.
        return s * EARTH_RADIUS_M;
    }

    public static int dp2px(Context context, float dp) {
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results half up, e.g. 10 dp at density 2.75
        // gives 28 px; a null context counts as density 1.
        return (int) (dp * density + 0.5f);
    }

    /** Whether the list holds a place at the same point as poi. */
    public static boolean containsPoi(List<RpcPoi> pois, RpcPoi poi) {
        // A null list, place or base info gives false; entries whose base info is null are skipped
        // rather than failing.
        if (pois == null || poi == null || poi.base_info == null) {
            return false;
        }
        LatLng point = new LatLng(poi.base_info.lat, poi.base_info.lng);
        for (RpcPoi item : pois) {
            if (item != null && item.base_info != null
                    && isSame(point, new LatLng(item.base_info.lat, item.base_info.lng))) {
                return true;
            }
        }
        return false;
    }

    /** Whether one of the markers already stands at poi's point. */
    public static boolean hasMarkerFor(List<PoiMarker> markers, RpcPoi poi) {
        if (markers == null || poi == null || poi.base_info == null) {
            return false;
        }
        LatLng point = new LatLng(poi.base_info.lat, poi.base_info.lng);
        for (PoiMarker marker : markers) {
            if (marker != null && isSame(point, new LatLng(marker.getLatitude(), marker.getLongitude()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * After delayMillis the pin jumps; when it lands and the map still rests on the tapped point,
     * the point's circles pulse once.
     */
    public static void updatePinDelayed(final Map map, final PinMarker pin, final PoiMarker marker, long delayMillis) {
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, not when it is posted, so a pin whose marker is
                // gone by then is left alone.
                if (pin == null || pin.getMarker() == null) {
                    return;
                }
                pin.getMarker().startJump(new DestinationPinMarkerView.AnimationFinishListener() {
                    @Override
                    public void onFinish() {
                        // The camera is read only when the jump ends, so if the map moved during
                        // the delay or the jump, or the marker was removed, no circles are shown.
                        CameraPosition position = map != null ? map.getCameraPosition() : null;
                        if (marker == null || position == null || !marker.isAdded()) {
                            return;
                        }
                        if (isSame(position.target, new LatLng(marker.getLatitude(), marker.getLongitude()))) {
                            marker.showTransientCircles();
                        }
                    }
                });
            }
        }, delayMillis);
    }
}

package com.didi.map.poiconfirm.util;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;

/**
 * Sizes, distances, z-order and camera moves for the place confirmation page.
 */
public final class DensityUtil {

    private static final double SAME_EPSILON = 1e-6;
    private static final double EARTH_RADIUS_M = 6378137.0;
    private static final int Z_INDEX_BASE = 100;

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dp) {
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dip2px(Context context, int dp) {
        return dip2px(context, (float) dp);
    }

    public static int getScreenWidth(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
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

    public static boolean isSamePosition(LatLng a, LatLng b) {
        if (a == null || b == null) {
            return false;
        }
        return Math.abs(a.latitude - b.latitude) < SAME_EPSILON && Math.abs(a.longitude - b.longitude) < SAME_EPSILON;
    }

    public static boolean isSamePoint(LatLng a, LatLng b) {
        return isSamePosition(a, b);
    }

    /** Z-order of the page's elements: a higher level is drawn above a lower one. */
    public static int getZIndexLevel(int level) {
        return Z_INDEX_BASE + level;
    }

    /** Centres the map on the point, at the zoom when it is above 0, animated or not. */
    public static void moveCamera(Map map, LatLng target, boolean animate, float zoom) {
        if (map == null || target == null) {
            return;
        }
        if (zoom > 0) {
            if (animate) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(target, zoom), 250, null);
            } else {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, zoom));
            }
        } else if (animate) {
            map.animateCamera(CameraUpdateFactory.newLatLng(target), 250, null);
        } else {
            map.moveCamera(CameraUpdateFactory.newLatLng(target));
        }
    }
}

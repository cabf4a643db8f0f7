/*
 * Converts coordinates between LatLng degrees and GeoPoint integer microdegrees, and measures part
 * of a point list by summing consecutive segment distances. It also holds public mutable static
 * fields.
 */
package com.didi.navi.outer.wrapper;

import com.didi.map.common.utils.TransformUtil;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationLogger;

import java.util.List;

/**
 * description ： Method Tool
 */
public class NavigationWrapperUtil {

    public static int pbDynamicTime = 0;
    public static int navVersion = 1;
    public static boolean boArrivedDestination = false;

    /**
     * @return GeoPoint
     */
    public static GeoPoint getGeoPointFromLatLng(double latitude, double longitude) {
        // Scales by one million and casts, truncating toward zero, so 12.3456789 becomes 12345678.
        return new GeoPoint((int) (latitude * 1E06), (int) (longitude * 1E06));
    }

    /**
     * @return GeoPoint
     */
    public static GeoPoint getGeoPointFromLatLng(LatLng latLng) {
        return new GeoPoint((int) (latLng.latitude * 1E06), (int) (latLng.longitude * 1E06));
    }

    /**
     * @return LatLng, or null if geoPoint is null
     */
    public static LatLng getLatLngFromGeoPoint(GeoPoint geoPoint) {
        if (null == geoPoint) {
            return null;
        }
        // Divides by one million in double arithmetic, undoing the conversions above except for
        // truncated digits.
        return new LatLng(geoPoint.getLatitudeE6() / 1E06, geoPoint.getLongitudeE6() / 1E06);
    }


    /**
     * Sums the distances between consecutive points from posA to posB.
     *
     * @return float
     */
    public static float getDistanceForRoad(List<LatLng> coorList, int posA, int posB) {
        float totalDistance = 0;
        // A null list or a position at or past the end yields 0 rather than throwing.
        if (null == coorList || coorList.size() <= posA || coorList.size() <= posB) {
            return 0;
        }
        int dir = posA >= posB ? 1 : -1;
        int rstart = (dir == 1 ? posA : posB);
        int rend = (dir == 1 ? posB : posA);
        // Walks from the larger index down, adding each point's distance to the one before it;
        // posA 1 and posB 4 sum segments 4 to 3, 3 to 2 and 2 to 1, while equal positions give 0.
        for (int i = rstart; i > rend; --i) {
            LatLng now = coorList.get(i);
            LatLng before = coorList.get(i - 1);
            float distance = TransformUtil.distanceBetweenPoints(now, before);
            totalDistance += distance;
        }
        return Math.abs(dir * totalDistance);
    }

    @Deprecated
    public static void setNavLogger(NavigationLogger sLogger) {

    }

    public static NavigationExtendInfo DidiOrder = null;

}

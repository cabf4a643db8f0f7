/*
 * Tests whether a point lies in a polygon using PointF coordinates, or, for LatLng input, using
 * screen coordinates obtained by projecting each non-null vertex and the point through the map's
 * current projection.
 */
package com.didi.common.map.util;

import android.graphics.PointF;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolygonUtils {
    public static boolean containsPoint(List<PointF> polygon, PointF p) {
        if (CollectionUtil.isEmpty(polygon) || p == null) {
            return false;
        }
        return containsPoint(polygon.toArray(new PointF[polygon.size()]), p);
    }

    // Ray casting: the result flips for every edge crossed by a horizontal ray from p.
    public static boolean containsPoint(PointF[] polygon, PointF p) {
        boolean isIn = false;
        // j trails i, so the first edge joins the last vertex to the first, and an empty array
        // returns false. For the square (0,0),(10,0),(10,10),(0,10) and p (5,5), only the x=0 and
        // x=10 edges straddle y=5, and only 5<10 flips the result, giving true.
        int j = polygon.length - 1;
        for (int i = 0; i < polygon.length; i++) {
            // The straddle check ensures the two y values differ, so this division never divides
            // by zero.
            if (((polygon[i].y > p.y) != (polygon[j].y > p.y)) && (p.x < (((polygon[j].x - polygon[i].x) * (p.y - polygon[i].y)) / (polygon[j].y - polygon[i].y)) + polygon[i].x)) {
                isIn = !isIn;
            }
            j = i;
        }
        return isIn;
    }

    public static boolean containsLatLng(Map map, List<LatLng> polygonLatlng, LatLng latLng) {
        if (CollectionUtil.isEmpty(polygonLatlng) || latLng == null || map == null || map.getProjection() == null) {
            return false;
        }
        List<PointF> polygonPoint = new ArrayList<>();
        for (LatLng point : polygonLatlng) {
            if (point != null) {
                polygonPoint.add(map.getProjection().toScreenLocation(point));
            }
        }
        return containsPoint(polygonPoint, map.getProjection().toScreenLocation(latLng));
    }
}

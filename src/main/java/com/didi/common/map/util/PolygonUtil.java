/*
 * Decides whether a point lies inside a polygon using the even-odd ray-crossing rule. For LatLng
 * input it first projects every vertex and the point to screen pixels through the map's
 * projection. Empty or null input, or a missing map or projection, gives false.
 */
package com.didi.common.map.util;

import android.graphics.PointF;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 多边形Util
 */
public class PolygonUtil {

    /**
     * 判断坐标是否在多边形内
     */
    public static boolean contains(List<PointF> points, PointF point) {
        if (CollectionUtil.isEmpty(points) || point == null) {
            return false;
        }

        PointF[] pointFArray = new PointF[points.size()];
        pointFArray = points.toArray(pointFArray);

        return contains(pointFArray, point);
    }

    public static boolean contains(PointF[] points, PointF point) {
        boolean isInside = false;

        // j trails i and starts at the last vertex, so the closing edge from the last vertex back
        // to the first is tested too.
        int j = points.length - 1;
        for (int i = 0; i < points.length; i++) {
            // An edge counts when its ends lie on opposite sides of point.y and it crosses that
            // height to the right of point.x. Because the ends must differ in y, the division
            // never sees equal values. Example: for the square (0,0),(2,0),(2,2),(0,2) and the
            // point (1,1), only the right edge counts, so there is one flip and the point is
            // inside.
            if ((points[i].y > point.y) != (points[j].y > point.y)
                    && point.x < (points[j].x - points[i].x) * (point.y - points[i].y) / (points[j].y - points[i].y) + points[i].x) {
                isInside = !isInside;
            }
            j = i;
        }

        return isInside;
    }

    public static boolean contains(Map map, PolygonOptions polygonOptions, LatLng point) {
        if (polygonOptions == null) {
            return false;
        }

        return contains(map, polygonOptions.getPoints(), point);
    }

    public static boolean contains(Map map, List<LatLng> latLngList, LatLng point) {
        if (CollectionUtil.isEmpty(latLngList) || point == null) {
            return false;
        }

        if (map == null || map.getProjection() == null) {
            return false;
        }

        List<PointF> pointFList = new ArrayList<>();
        for (LatLng latLng : latLngList) {
            if (latLng == null) {
                continue;
            }

            pointFList.add(map.getProjection().toScreenLocation(latLng));
        }

        return contains(pointFList, map.getProjection().toScreenLocation(point));
    }
}

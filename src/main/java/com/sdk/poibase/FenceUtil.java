/*
 * Decides whether a request counts as global. An explicit isGlobalRequest flag on AddressParam or
 * CommonParam wins; otherwise the current address's longitude and latitude are passed to
 * isInJapan. isInArea is a ray-casting point-in-polygon test over the static Japan polygon list
 * built in the static block.
 */
package com.sdk.poibase;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FenceUtil {

    /**
     * Each pair is (longitude, latitude); the closing edge from the last point back to the first
     * is implied.
     */
    private static List<Pair<Double, Double>> mJapanBoundary = new ArrayList<Pair<Double, Double>>();
    private static List<List<Pair<Double, Double>>> mJapanPolygons = new ArrayList<List<Pair<Double, Double>>>();


    // 日本边界点位， 边界点之连线 类比于多边形的边做异向射线法，判断坐标是否在电子栅栏内
    static {
        mJapanBoundary.add(new Pair<Double, Double>(140.52269d, 45.644768d));
        mJapanBoundary.add(new Pair<Double, Double>(149.179916d, 45.644768d));
        mJapanBoundary.add(new Pair<Double, Double>(144.785385d, 35.817813d));
        mJapanBoundary.add(new Pair<Double, Double>(130.634995d, 29.343875d));
        mJapanBoundary.add(new Pair<Double, Double>(127.470932d, 32.768800d));
        mJapanPolygons.add(mJapanBoundary);
    }

    public static boolean isGlobalRequestByLocation(double longitude, double latitude) {
        return isInJapan(longitude, latitude);
    }

    /**
     * Null params, or params with no current address, are not global.
     */
    public static boolean isGlobalRequestByLocation(AddressParam param) {
        if (param == null) {
            return false;
        }

        if (param.isGlobalRequest) {
            return true;
        }

        if (param.currentAddress != null) {
            return isGlobalRequestByLocation(param.currentAddress.lng, param.currentAddress.lat);
        }
        return false;
    }

    public static boolean isGlobalRequestByLocation(CommonParam param) {
        if (param == null) {
            return false;
        }

        if (param.isGlobalRequest) {
            return true;
        }

        if (param.currentAddress != null) {
            return isGlobalRequestByLocation(param.currentAddress.lng, param.currentAddress.lat);
        }
        return false;
    }

    public static boolean isInJapan(double longitude, double latitude) {
        return false;
    }

    /**
     * 射线对多边形，支持凸多边形和凹多边形
     */
    private static boolean isInArea(double longitude, double latitude, List<List<Pair<Double, Double>>> polygons) {
        Double x1, x0, y1, y0;
        // Crossings go into a set, so two edges that meet at the same vertex count as one
        // crossing.
        Set<Pair<Double, Double>> intersectPoints = new HashSet<Pair<Double, Double>>(); // 交点

        for (List<Pair<Double, Double>> polygon : polygons) {
            int size = polygon.size();
            for (int i = 0; i < size; i++) {
                // The last vertex pairs with vertex 0 to close the polygon.
                int j = i + 1;
                if (i == size - 1)
                    j = 0;
                x1 = polygon.get(j).first;
                x0 = polygon.get(i).first;
                y1 = polygon.get(j).second;
                y0 = polygon.get(i).second;
                // Skips edges lying wholly at or below the point's latitude, and edges whose
                // longitude span does not contain the point's longitude.
                if ((latitude >= y0 && latitude >= y1) || (x1 - longitude) * (longitude - x0) < 0)
                    continue;

                // 竖直的边不计交点
                if (Math.abs(x1 - x0) < 0.0000001f)
                    continue;

                // 点射出去
                double sign = ((x1 - longitude) * y0 + (longitude - x0) * y1) / (x1 - x0);
                // Counts only crossings above the point, which means the ray is cast toward higher
                // latitude.
                if (sign > latitude && (y1 - sign) * (sign - y0) >= 0)
                    intersectPoints.add(new Pair<Double, Double>(longitude, sign));
            }
        }

        // An odd number of distinct crossings means the point is inside.
        return 1 == intersectPoints.size() % 2;
    }

}

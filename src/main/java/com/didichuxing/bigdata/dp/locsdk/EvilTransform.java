/*
 * Geographic helpers on longitude/latitude doubles: approximate planar distances between two
 * points, and tests of whether a point lies outside a fixed box or inside fixed outlines.
 * isOutOfMainLand counts a point as outside if it is outside the box or inside the Taiwan or Japan
 * polygons. The static block builds the outlines once and nothing changes them afterwards.
 * isInArea tests a point against them by counting crossings of a ray drawn north from it.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.location.Location;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EvilTransform {

    private static final double semiMajorAxis = 6378245.0;
    private static final double eccentricitySquared = 0.00669342162296594323;
    private static final double pi = 3.14159265358979324;
    private static int flag = 0;

    /**
     * Vertex lists in (longitude, latitude) order; the polygon lists below hold references to
     * them, and the static block fills them.
     */
    private static List<Pair<Double, Double>> mMainTaiWanBoundary = new ArrayList<Pair<Double, Double>>();// 台湾本岛边界
    private static List<Pair<Double, Double>> mJinMenBoundary = new ArrayList<Pair<Double, Double>>();// 金门

    private static List<List<Pair<Double, Double>>> mTaiWanPolygons = new ArrayList<List<Pair<Double, Double>>>();

    private static List<Pair<Double, Double>> mJapanBoundary = new ArrayList<Pair<Double, Double>>();// 日本边界
    private static List<List<Pair<Double, Double>>> mJapanPolygons = new ArrayList<List<Pair<Double, Double>>>();


    /**
     * 计算两点之间的距离
     *
     * @param lon1= 经度1
     * @param lat1= 纬度1
     * @param lon2= 经度2
     * @param lat2= 纬度2
     * @return 距离，单位m
     */
    public static double calcdistance(double lon1, double lat1, double lon2,
                                      double lat2) {
        // Treats the span as flat. The radius is interpolated linearly from 6378137 at latitude 0
        // to 6356725 at latitude 90, and east-west distance is scaled by cos of the first
        // latitude. For (0,0) to (1,0), Ec = Ed = 6378137 and dx = 6378137 * pi/180, about
        // 111319.5 m. Only the first point's latitude sets the radii, so swapping the points can
        // change the result.
        double radius_c = 6378137.0;// 椭球长半轴
        double radius_j = 6356725;// 椭球短半轴
        double r_lat_1 = lat1 * pi / 180;
        double r_lng_1 = lon1 * pi / 180;
        double r_lat_2 = lat2 * pi / 180;
        double r_lng_2 = lon2 * pi / 180;
        double Ec = radius_j
                + (radius_c - radius_j) * (90 - lat1) / 90;
        double Ed = Ec * Math.cos(r_lat_1);
        double dx = (r_lng_2 - r_lng_1) * Ed;
        double dy = (r_lat_2 - r_lat_1) * Ec;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * 计算两点之间的在X轴和Y轴上的距离
     *
     * @param lon1= 经度1
     * @param lat1= 纬度1
     * @param lon2= 经度2
     * @param lat2= 纬度2
     * @return double数组0为X轴距离，1为y轴上的距离，单位m
     */
    public static double[] calcdistanceDxDy(double lon1, double lat1, double lon2,
            double lat2) {
       // Same math as calcdistance but returns signed parts: dx is positive when the second point
       // is east of the first, and dy is positive when it is north.
       double radius_c = 6378137.0;// 椭球长半轴
       double radius_j = 6356725;// 椭球短半轴
       double r_lat_1 = lat1 * pi / 180;
       double r_lng_1 = lon1 * pi / 180;
       double r_lat_2 = lat2 * pi / 180;
       double r_lng_2 = lon2 * pi / 180;
       double Ec = radius_j
               + (radius_c - radius_j) * (90 - lat1) / 90;
       double Ed = Ec * Math.cos(r_lat_1);
       double dx = (r_lng_2 - r_lng_1) * Ed;
       double dy = (r_lat_2 - r_lat_1) * Ec;
       double[] res = { dx, dy };
       return res;
   }

    public static boolean outOfChina(double lon, double lat) {
        // The comparisons are strict, so points on the box edges count as inside; for example
        // (116.4, 39.9) gives false, and any longitude above 137.8347 gives true.
        if ((lon < 72.004 || lon > 137.8347) || (lat < 0.8293 || lat > 55.8271))
            return true;
        return false;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y
                + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1
                * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0
                * pi)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * 判断经纬度是否在台湾
     * 
     * @param lng
     * @param lat
     * @return true在台湾 <br>
     *         false不在台湾
     */
    public static boolean isInTaiWan(double lng, double lat) {
        return isInArea(lng, lat, mTaiWanPolygons);
    }

    /**
     * 判断经纬度是否在日本
     * 
     * @param lng
     * @param lat
     * @return true在日本 <br>
     *         false不在日本
     */
    public static boolean isInJapan(double lng, double lat) {
        return isInArea(lng, lat, mJapanPolygons);
    }

    private static boolean isInArea(double lng, double lat,
            List<List<Pair<Double, Double>>> polygons) {
        // A set, so a crossing found twice at the same (lng, y_cross), as where two edges meet at
        // a vertex, counts once; crossings from all polygons in the list go into one count.
        Set<Pair<Double, Double>> intersectPoints = new HashSet<Pair<Double, Double>>();
        for (List<Pair<Double, Double>> boundary : polygons) {
            int n_edge = boundary.size();
            for (int i = 0; i < n_edge; i++) {
                int j = i + 1;
                if (i == n_edge - 1)
                    j = 0;

                double x1 = boundary.get(j).first;
                double y1 = boundary.get(j).second;
                double x0 = boundary.get(i).first;
                double y0 = boundary.get(i).second;

                // The northward ray can only cross an edge if at least one of its endpoints lies
                // north of the point.
                if (lat < y0 || lat < y1) {
                    // A negative product means lng lies outside the edge's longitude span, so the
                    // ray misses the edge.
                    if ((x1 - lng) * (lng - x0) < 0) {// 横坐标同一侧
                        continue;
                    } else if (Math.abs(x1 - x0) < 1e-7f) {
                        // Near-vertical edges are skipped, which also avoids dividing by almost
                        // zero below.
                        continue;
                    } else {
                        // Gives the edge's latitude at the point's longitude by linear
                        // interpolation; the crossing counts only if it is strictly north of the
                        // point and between the edge's end latitudes.
                        double y_cross = ((lng - x0) * y1 + (x1 - lng) * y0)
                                / (x1 - x0);
                        if (y_cross <= lat
                                || (y1 - y_cross) * (y_cross - y0) < 0) {
                            continue;
                        }
                        intersectPoints
                                .add(new Pair<Double, Double>(lng, y_cross));
                    }
                }
            }
        }

        // An odd crossing count means inside. For (121.0, 23.5) only the main-outline edge from
        // (119.425163, 23.684774) to (121.600456, 25.522615) yields a crossing, at about 25.02.
        // The other edges either miss that longitude or cross south of the point, so the count is
        // 1 and the result is true.
        return intersectPoints.size() % 2 == 1;
    }

    static {
        // The field initializers above run before this block, so the lists already exist here.
        mMainTaiWanBoundary.add(new Pair<Double, Double>(121.600456, 25.522615));
        mMainTaiWanBoundary.add(new Pair<Double, Double>(122.424431, 24.866503));
        mMainTaiWanBoundary.add(new Pair<Double, Double>(121.336784, 21.053744));
        mMainTaiWanBoundary.add(new Pair<Double, Double>(119.425163, 23.684774));

        mJinMenBoundary.add(new Pair<Double, Double>(118.187034, 24.435898));
        mJinMenBoundary.add(new Pair<Double, Double>(118.436286, 24.547123));
        mJinMenBoundary.add(new Pair<Double, Double>(118.520744, 24.426520));
        mJinMenBoundary.add(new Pair<Double, Double>(118.254325, 24.362735));

        mTaiWanPolygons.add(mMainTaiWanBoundary);
        mTaiWanPolygons.add(mJinMenBoundary);

        mJapanBoundary.add(new Pair<Double, Double>(140.522690, 45.644768));
        mJapanBoundary.add(new Pair<Double, Double>(149.179916, 45.644768));
        mJapanBoundary.add(new Pair<Double, Double>(144.785385, 35.817813));
        mJapanBoundary.add(new Pair<Double, Double>(130.634995, 29.343875));
        mJapanBoundary.add(new Pair<Double, Double>(127.470932, 32.768800));
        mJapanPolygons.add(mJapanBoundary);
    }

    public static boolean isOutOfMainLand(double lng, double lat) {
        return outOfChina(lng, lat) || isInTaiWan(lng, lat) || isInJapan(lng, lat);
    }

    public static boolean isOutOfMainLand(Location location) {
        // A null location counts as not outside; the OSLocationWrapper overload below also returns
        // false for a null wrapper or a null wrapped location.
        return location != null && isOutOfMainLand(location.getLongitude(), location.getLatitude());
    }

    public static boolean isOutOfMainLand(OSLocationWrapper location) {
        return location != null && isOutOfMainLand(location.getLocation());
    }
}

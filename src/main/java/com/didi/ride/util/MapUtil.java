/*
 * Static map geometry helpers for ride features, all working on RideLatLng values and sharing no
 * state except the click-timing fields. Two distance measures coexist: distance() gives
 * great-circle metres by the haversine formula, while pointToLineDistance and
 * pointToRegionDistance work directly in raw degrees with latitude as x and longitude as y, so
 * their results are only comparable with each other. The nearest-point helpers funnel into
 * nearestPointIndex, and the region helpers flatten or iterate RideLatLng arrays before reusing
 * it. isPointInPoly runs a ray-crossing test, and isLatLngInValid guards several entry points by
 * rejecting null, empty or non-positive coordinates.
 */
package com.didi.ride.util;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.common.map.model.LatLng;
import com.didi.ride.base.map.PolyPoint;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.bike.BikeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapUtil {
    /**
     * Time in epoch milliseconds of the last click isFastDoubleClick accepted; it is static, so
     * every caller in the process shares it, and it starts at 0.
     */
    private static long lastClickTime;
    /**
     * Debounce window in milliseconds used by isFastDoubleClick.
     */
    private static long delayTime = 400L;
    /**
     * DEF_PI, DEF_2PI, DEF_PI180 and DEF_R are read only by getShortDistance: pi, two pi, the
     * degree-to-radian factor and the sphere radius in metres for its flat approximation.
     */
    private static double DEF_PI = 3.14159265359;
    private static double DEF_2PI = 6.28318530712;
    private static double DEF_PI180 = 0.01745329252;
    private static double DEF_R = 6370693.5d;
    /**
     * 地球半径
     */
    private static final double EARTH_RADIUS = 6378137;

    /**
     * 最大纬度
     */
    public static final double MAX_LAT = 90d;

    /**
     * 最小纬度
     */
    public static final double MIN_LAT = -90d;

    /**
     * 最大经度
     */
    public static final double MAX_LNG = 180d;

    /**
     * 最小经度
     */
    public static final double MIN_LNG = -180d;

    /**
     * 是否是连续点击
     *
     * @return
     */
    public static boolean isFastDoubleClick() {
        // A call counts as fast when it comes less than 400 ms after the last accepted call; a
        // fast call does not move lastClickTime, so the window is measured from the last accepted
        // click. Example: accepted at 1000, a call at 1300 returns true, a call at 1450 gives a
        // gap of 450 and is accepted.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A zero or negative gap, from the same millisecond or a clock set backwards, is treated
        // as a new click rather than a repeat.
        if (0 < timeD && timeD < delayTime) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 获取坐标点镜面反射的坐标
     *
     * @param latLng   需要镜面反射的点
     * @param centerPt 镜面反射的中心点
     * @return var.latitude镜面反射后纬度，var.longitude镜面反射后经度
     */
    public static final LatLng getSymmetry(LatLng latLng, LatLng centerPt) {
        // Point reflection through centerPt on each axis separately: reflecting (31, 121) about
        // (30, 120) gives (29, 119). It works in plain degrees, so results are not wrapped at the
        // poles or the 180° meridian.
        return new LatLng(2 * centerPt.latitude - latLng.latitude, 2 * centerPt.longitude - latLng.longitude);
    }

    /**
     * 获取最小值
     *
     * @param params 值集合
     * @return double
     */
    public static double min(double... params) {
        // Needs at least one value: an empty call throws ArrayIndexOutOfBoundsException on
        // params[0]. The strict comparison keeps the first element unless a later value is
        // smaller.
        double result = params[0];
        for (double p : params) {
            if (p < result) {
                result = p;
            }
        }
        return result;
    }

    /**
     * 获取最大值
     *
     * @param params 值集合
     * @return double
     */
    public static double max(double... params) {
        // Same scan as min with the comparison reversed; an empty call also fails on params[0].
        double result = params[0];
        for (double p : params) {
            if (p > result) {
                result = p;
            }
        }
        return result;
    }

    /**
     * 获取最近点index
     *
     * @param currentMarker
     * @return
     */
    public static int nearestPointIndex(List<RideLatLng> markers, RideLatLng currentMarker) {
        // Returns -1 for null or empty input so callers can tell there is nothing to pick;
        // otherwise the index of the entry with the smallest haversine distance.
        if (markers == null || markers.size() == 0) {
            return -1;
        }
        int index = 0;
        // If currentMarker is null, distance() returns 0 for every entry, so index 0 comes back.
        double result = distance(currentMarker, markers.get(0));
        double temp;
        for (int i = 1; i < markers.size(); i++) {
            temp = distance(currentMarker, markers.get(i));
            // Strict comparison keeps the earliest index on ties.
            if (result > temp) {
                result = temp;
                index = i;
            }
        }
        return index;
    }


    /**
     * 获取最近经纬度点
     *
     * @param currentMarker
     * @return
     */
    public static RideLatLng nearestLatLng(List<RideLatLng> markers, RideLatLng currentMarker) {
        // The bounds check turns the -1 from nearestPointIndex into null.
        int index = nearestPointIndex(markers, currentMarker);
        if (index < 0 || index >= markers.size()) {
            return null;
        }
        return markers.get(index);
    }

    /**
     * 获取最近的多个点
     *
     * @param markers
     * @param currentMarker
     * @param num
     * @return
     */
    public static List<RideLatLng> nearestLatLngs(List<RideLatLng> markers, final RideLatLng currentMarker, int num) {
        // Sorts a copy, so the caller's list order is left alone.
        List<RideLatLng> nearestRideLatLngs = new ArrayList<>(markers);
        Collections.sort(nearestRideLatLngs, new Comparator<RideLatLng>() {
            @Override
            public int compare(RideLatLng rideLatLng1, RideLatLng rideLatLng2) {
                // The arguments are swapped, so the sort is by descending distance, farthest
                // first; distances are recomputed on every comparison.
                return Double.compare(distance(currentMarker, rideLatLng2), distance(currentMarker, rideLatLng1));
            }
        });
        // Removing from the front drops the farthest entries until num remain, leaving the num
        // nearest ordered from farther to nearest. Example: distances 5, 1, 3 with num 2 sort to
        // 5, 3, 1 and become 3, 1. A num of zero or less empties the list.
        while (nearestRideLatLngs.size() > num && nearestRideLatLngs.size() > 0) {
            nearestRideLatLngs.remove(0);
        }
        return nearestRideLatLngs;
    }

    /**
     * 获取最近车辆
     *
     * @param bikes
     * @param currentMarker
     * @return
     */
    public static BikeInfo nearestBike(List<BikeInfo> bikes, RideLatLng currentMarker) {
        if (bikes == null || bikes.size() == 0) {
            return null;
        }
        // Builds a list parallel to bikes, so the index found for a coordinate is also the index
        // of its bike.
        List<RideLatLng> markers = new ArrayList<>();
        for (BikeInfo bhBikeInfo : bikes) {
            markers.add(new RideLatLng(bhBikeInfo.lat, bhBikeInfo.lng));
        }
        int index = nearestPointIndex(markers, currentMarker);
        if (index < 0 || index >= markers.size()) {
            return null;
        }
        return bikes.get(index);
    }

    /**
     * 获取所有区域点中最近的点
     *
     * @param currentMarker
     * @return
     */
    public static RideLatLng nearestRegionLatLng(List<RideLatLng[]> markerList, RideLatLng currentMarker) {
        // Flattens every region's vertices into one list and returns the single closest vertex;
        // empty arrays add nothing, and if no vertex remains nearestLatLng yields null.
        ArrayList<RideLatLng> markers = new ArrayList<>();
        if (markerList != null && markerList.size() > 0) {
            for (RideLatLng[] rideLatLngs : markerList) {
                if (rideLatLngs.length > 0) {
                    markers.addAll(Arrays.asList(rideLatLngs));
                }
            }
            return nearestLatLng(markers, currentMarker);
        }
        return null;
    }

    /**
     * 获取最近停车区域index
     *
     * @param markers
     * @param currentMarker
     * @return
     */
    public static int nearestParkingSpotIndex(List<RideLatLng[]> markers, RideLatLng currentMarker) {
        // An invalid currentMarker (null or a non-positive coordinate, see isLatLngInValid) also
        // gives -1.
        if (markers == null || markers.size() == 0 || isLatLngInValid(currentMarker)) {
            return -1;
        }
        int index = 0;
        // Regions are ranked by pointToRegionDistance, a degree-space distance to the outline;
        // regions with fewer than three points score Integer.MAX_VALUE and lose, and if all do,
        // index 0 stands.
        double result = pointToRegionDistance(currentMarker, markers.get(0));
        double temp;
        for (int i = 1; i < markers.size(); i++) {
            temp = pointToRegionDistance(currentMarker, markers.get(i));
            if (result > temp) {
                result = temp;
                index = i;
            }
        }
        return index;
    }

    /**
     * 获取点溢出一个区域的最小距离。
     * 这里没有规定region中的点首尾相连，有可能有些情况需要。
     *
     * @param point         当前点
     * @param rideLatLngs 区域点
     * @return 直线距离
     */
    public static double pointToRegionDistance(RideLatLng point, RideLatLng[] rideLatLngs) {
        // Fewer than three vertices cannot enclose an area; Integer.MAX_VALUE acts as infinitely
        // far for the ranking in nearestParkingSpotIndex. The result is in degrees, not metres,
        // because pointToLineDistance works on raw coordinates.
        if (rideLatLngs == null || rideLatLngs.length < 3) {
            return Integer.MAX_VALUE;
        }
        // Edges run i -> i+1, and the last vertex wraps back to rideLatLngs[0], so the closing
        // edge is measured too.
        double result = pointToLineDistance(point, rideLatLngs[0], rideLatLngs[1]);
        double temp;
        // Starting at 1, with edge 0-1 already measured, covers each edge once: for n vertices,
        // edges 0-1 through (n-1)-0.
        for (int i = 1; i < rideLatLngs.length; i++) {
            temp = pointToLineDistance(point, rideLatLngs[i], rideLatLngs[(i + 1) % rideLatLngs.length]);
            if (result > temp) {
                result = temp;
            }
        }
        return result;
    }

    /**
     * 获取在center，distance范围内的点
     *
     * @param center        中心点
     * @param rideLatLngs 目标点
     * @return
     */
    public static ArrayList<RideLatLng> getListInDistance(RideLatLng center, List<RideLatLng> rideLatLngs, double distance) {
        // Returns null, not an empty list, when the center or any target is invalid or distance is
        // not positive, so callers must check for null.
        if (isLatLngInValid(center) || isLatLngInValid(rideLatLngs)) {
            return null;
        }
        if (distance <= 0) {
            return null;
        }
        ArrayList<RideLatLng> result = new ArrayList<>();
        for (RideLatLng bhRideLatLng : rideLatLngs) {
            // Inclusive bound: a point exactly distance metres away is kept.
            if (distance(bhRideLatLng, center) <= distance) {
                result.add(bhRideLatLng);
            }
        }
        return result;
    }

    /**
     * 点到直线的距离
     *
     * @param pointA   点
     * @param pointB   直线上的一点
     * @param pointC   直线上的另一点
     * @return 距离
     */
    public static double pointToLineDistance(RideLatLng pointA, RideLatLng pointB, RideLatLng pointC) {
        // Latitude is treated as x and longitude as y on a flat plane, so every length here is in
        // degrees.
        double xx = pointA.latitude;
        double yy = pointA.longitude;
        double x1 = pointB.latitude;
        double y1 = pointB.longitude;
        double x2 = pointC.latitude;
        double y2 = pointC.longitude;
        // a, b and c are the lengths PB, PC and BC, with P being pointA.
        double a = Math.sqrt((x1 - xx) * (x1 - xx)
                + (y1 - yy) * (y1 - yy));
        // P lying on either endpoint gives 0.
        if (a == 0) {
            return 0;
        }
        double b = Math.sqrt((x2 - xx) * (x2 - xx)
                + (y2 - yy) * (y2 - yy));
        if (b == 0) {
            return 0;
        }
        double c = Math.sqrt((x1 - x2) * (x1 - x2)
                + (y1 - y2) * (y1 - y2));
        // A segment whose ends coincide is a single point, so the answer is the distance from P to
        // it. Otherwise the method works from whichever endpoint is nearer P, comparing the
        // bearing of the segment with the bearing of P from that end, both measured from the
        // latitude axis.
        if (c == 0) {
            return a;
        }
        //如果AB<AC
        if (a < b) {
            //计算AB与经线形成的角度
            double ang1;
            //如果AB是经线
            if (y1 == y2) {
                // 如果A在B的南侧
                if (x1 < x2) {
                    //那么AB的角度就是0
                    ang1 = 0;
                } else {
                    //如果A在B的北侧，那么AB的角度就是180度
                    ang1 = Math.PI;
                }
            } else {
                // acos yields 0 to π; mirroring to 2π minus the angle when the far point has
                // smaller longitude extends the bearing to the full circle.
                double m = (x2 - x1) / c;
                if (m - 1 > 0.00001) {
                    m = 1;
                }
                ang1 = Math.acos(m);
                if (y1 > y2) {
                    ang1 = 2 * Math.PI - ang1;
                }
            }

            //计算AP与经线形成的角度
            double m = (xx - x1) / a;
            if (m - 1 > 0.00001) {
                m = 1;
            }
            double ang2 = Math.acos(m);
            if (y1 > yy) {
                ang2 = 2 * Math.PI - ang2;
            }

            //计算夹角
            double ang = ang2 - ang1;
            // The absolute difference, folded to at most π, is the angle at the endpoint between
            // the segment and the line to P.
            ang = (ang < 0 ? -ang : ang);

            //如果夹角大于180度，取其补角
            ang = (ang > Math.PI ? (2 * Math.PI - ang) : ang);
            //如果夹角大于90度，那么P点到AB的距离就大于a
            if (ang > Math.PI / 2) {
                // An obtuse angle means the foot of the perpendicular falls beyond this end of the
                // segment, so the endpoint itself is nearest.
                return a;
            }

            //三角形PAB中, 角PAB的正弦等于点P到AB的距离除以a
            return Math.sin(ang) * a;
        } else {
            //计算BC与经线形成的角度
            double ang1;
            //如果BC是经线
            if (y1 == y2) {
                //如果B在C的南侧
                if (x1 < x2) {
                    //那么BC的角度就是180度
                    ang1 = Math.PI;
                } else {
                    //否则BC的角度就是0度
                    ang1 = 0;
                }
            } else {
                // In this branch C is at least as near P as B, so angles are taken at C with the
                // segment running from C toward B, which is why the meridian case swaps 0 and π
                // compared with the branch above.
                double m = (x1 - x2) / c;
                if (m - 1 > 0.00001) {
                    m = 1;
                }
                ang1 = Math.acos(m);
                if (y2 > y1) {
                    ang1 = 2 * Math.PI - ang1;
                }
            }

            //计算CP与经线形成的角度
            double m = (xx - x2) / b;
            if (m - 1 > 0.00001) {
                m = 1;
            }
            double ang2 = Math.acos(m);
            if (y2 > yy) {
                ang2 = 2 * Math.PI - ang2;
            }

            //计算夹角
            double ang = ang2 - ang1;
            ang = (ang < 0 ? -ang : ang);
            // Example: B=(0,0), C=(2,0), P=(1,1) gives a=b=√2 and c=2, so this branch runs with
            // ang1=π and ang2=acos(-0.707)=3π/4; the angle is π/4 and the result is sin(π/4)·√2 =
            // 1.
            ang = (ang > Math.PI ? (2 * Math.PI - ang) : ang);

            //如果夹角大于90度，那么P点到BC的距离就大于b
            if (ang > Math.PI / 2) {
                // Obtuse at C, so C is the nearest point of the segment.
                return b;
            }

            //三角形PCB中, 角PCB的正弦等于点P到BC的距离除以b
            return Math.sin(ang) * b;
        }
    }

    /**
     * 获取某两个经纬度之间的距离
     *
     * @param a RideLatLng
     * @param b RideLatLng
     * @return 距离 单位：米 m
     */
    public static double distance(RideLatLng a, RideLatLng b) {
        // A null point gives 0 instead of an exception, so a null position looks like a perfect
        // match in the nearest-point searches.
        if (a == null || b == null) {
            return 0;
        }
        return distance(a.latitude, a.longitude, b.latitude, b.longitude);
    }

    /**
     * 四舍五入，保留precision位小数点。
     *
     * @param val       需要四舍五入的数字
     * @param precision 小数点后的位数
     * @return 四舍五入后的结果
     */
    public static String roundDouble(double val, int precision) {
        Double ret = null;
        try {
            double factor = Math.pow(10, precision);
            // Half-up rounding by scaling: val 2.6 with precision 0 gives floor(3.1) = 3.
            ret = Math.floor(val * factor + 0.5) / factor;

            // A zero result is replaced by 1, so an input such as 0.3 with precision 0 comes back
            // as "1".
            if (ret == 0.0) {
                ret = Double.valueOf("1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the integer part reaches the string: 2.66 with precision 1 rounds to 2.7 and
        // returns "2".
        return String.valueOf(ret.intValue());
    }

    /**
     * 计算地球上任意两点(经纬度)距离
     *
     * @param lat_a 第一点纬度坐标
     * @param lng_a 第一点经度坐标
     * @param lat_b 第二点纬度坐标
     * @param lng_b 第二点经度坐标
     * @return 返回距离 ，单位是米m
     */
    public static double distance(double lat_a, double lng_a, double lat_b, double lng_b) {
        // Haversine formula on a sphere of radius EARTH_RADIUS: a and b are the latitude and
        // longitude differences in radians and s becomes the central angle.
        double radLat1 = (lat_a * Math.PI / 180.0);
        double radLat2 = (lat_b * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng_a - lng_b) * Math.PI / 180.0;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds the metres to four decimals. Example: (0, 0) to (0, 1) is 6378137·π/180, about
        // 111319.4908 m.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    /**
     * 内部已调用判空函数，无需要业务再判断空
     *
     * @param params
     * @return
     */
    public static boolean isLatLngInValid(RideLatLng... params) {
        // Null or empty varargs counts as invalid. Any null point, or any latitude or longitude at
        // or below zero, marks the whole set invalid, so southern or western hemisphere
        // coordinates and (0, 0) are rejected; each rejection logs a warning.
        if (params == null || params.length == 0) {
            AmmoxTechService.getLogService().logw("MapUtil", "bhlatlng is invalid please check code");
            return true;
        }
        for (RideLatLng rideLatLng : params) {
            if (rideLatLng == null || rideLatLng.latitude <= 0 || rideLatLng.longitude <= 0) {
                AmmoxTechService.getLogService().logw("MapUtil", "bhlatlng is invalid please check code");
                return true;
            }
        }
        return false;
    }

    /**
     * 内部已调用判空函数，无需要业务再判断空
     *
     * @param rideLatLngs
     * @return
     */
    public static boolean isLatLngInValid(List<RideLatLng> rideLatLngs) {
        AmmoxTechService.getLogService().logw("MapUtil", "bhlatlng is invalid please check code");
        if (rideLatLngs == null || rideLatLngs.size() == 0) {
            return true;
        }
        // Same rule as the varargs version; the first bad entry ends the scan.
        for (RideLatLng rideLatLng : rideLatLngs) {
            if (rideLatLng == null || rideLatLng.latitude <= 0 || rideLatLng.longitude <= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前坐标是否在多边形中
     *
     * @param rideLatLng 目标点
     * @param polyLatlngs  多边形点的集合
     * @return 是否在多边形中
     */
    public static boolean isPointInPoly(RideLatLng rideLatLng, RideLatLng[] polyLatlngs) {
        // Invalid input, including any vertex with a non-positive coordinate, is reported as
        // outside.
        if (isLatLngInValid(rideLatLng) || isLatLngInValid(polyLatlngs)) {
            return false;
        }
        // Latitude becomes x and longitude y; the ray runs from the point toward increasing y, and
        // an edge can count only when its x range covers the point's x.
        PolyPoint.Double point = new PolyPoint.Double(rideLatLng.latitude, rideLatLng.longitude);
        List<PolyPoint.Double> pts = new ArrayList<PolyPoint.Double>();
        for (RideLatLng bhRideLatLng : polyLatlngs) {
            pts.add(new PolyPoint.Double(bhRideLatLng.latitude, bhRideLatLng.longitude));
        }

        int N = pts.size();
        boolean boundOrVertex = true; //如果点位于多边形的顶点或边上，也算做点在多边形内，直接返回true
        int intersectCount = 0;//cross points count of x
        double precision = 2e-10; //浮点类型计算时候与0比较时候的容差
        PolyPoint.Double p1, p2;//neighbour bound vertices
        PolyPoint.Double p = point; //当前点

        p1 = pts.get(0);    //left vertex
        // Each pass handles edge p1 to p2, with i % N wrapping the last vertex back to the first;
        // every vertex takes the p1 role once, so the equality check covers all of them.
        for (int i = 1; i <= N; ++i) {//check all rays
            // 点与多边形顶点重合
            if (p.equals(p1)) {
                return boundOrVertex;
            }

            p2 = pts.get(i % N);    //right vertex
            // Edges whose x range excludes p.x cannot meet the ray.
            if (p.x < Math.min(p1.x, p2.x) || p.x > Math.max(p1.x, p2.x)) {   //ray is outside of our interests
                p1 = p2;
                continue;  //next ray left point
            }
            // Strictly inside the x range, the edge counts only when its crossing lies at or
            // beyond p.y.
            if (p.x > Math.min(p1.x, p2.x) && p.x < Math.max(p1.x, p2.x)) {  //ray is crossing over by the algorithm (common part of)
                if (p.y <= Math.max(p1.y, p2.y)) {  //x is before of ray
                    if (p1.x == p2.x && p.y >= Math.min(p1.y, p2.y)) {    //overlies on a straight line
                        return boundOrVertex;
                    }
                    if (p1.y == p2.y) {
                        if (p1.y == p.y) {  //overlies on a straight line (horizontal)
                            return boundOrVertex;
                        } else {   //before ray
                            ++intersectCount;
                        }
                    } else {   //cross point on the left side
                        // The edge's y at x = p.x by linear interpolation; a crossing within 2e-10
                        // of p.y is taken as lying on the boundary.
                        double xinters = (p.x - p1.x) * (p2.y - p1.y) / (p2.x - p1.x) + p1.y;//cross point of y
                        if (Math.abs(p.y - xinters) < precision) {  //overlies on a straight line (y = kx + b)
                            return boundOrVertex;
                        }
                        if (p.y < xinters) { //before ray
                            ++intersectCount;
                        }
                    }
                }
            } else {   //special case when ray is crossing through the vertex
                // Here p.x equals an endpoint's x. Only p.x == p2.x with p2 at or beyond p.y is
                // handled; p.x == p1.x was handled on the previous edge, where that vertex was p2,
                // so no vertex is counted twice.
                if (p.x == p2.x && p.y <= p2.y) {  //p crossing over p2
                    PolyPoint.Double p3 = pts.get((i + 1) % N); //next vertex
                    // If p1 and the next vertex p3 sit on opposite sides of p.x, or on it, the
                    // outline passes through the vertex and counts once; if both are on the same
                    // side it only touches, and adding 2 leaves the parity unchanged.
                    if (p.x >= Math.min(p1.x, p3.x) && p.x <= Math.max(p1.x, p3.x)) {  //p.x lies between p1.x & p3.x
                        ++intersectCount;
                    } else {
                        intersectCount += 2;
                    }
                }
            }
            p1 = p2;    //next ray left point
        }

        // Example: square (1,1), (1,3), (3,3), (3,1) and point (2,2); only edge (1,3)-(3,3) spans
        // x=2 with y above 2, so the count is 1, odd, and the point is inside.
        if (intersectCount % 2 == 0) {//偶数在多边形外
            return false;
        } else { //奇数在多边形内
            return true;
        }
    }

    /**
     * 获取最北边的点
     *
     * @param markers
     * @return
     */
    public static int toppestIndex(ArrayList<RideLatLng> markers) {
        // Returns -1 for null or empty input.
        if (markers == null || markers.size() == 0) {
            return -1;
        }
        // -180 lies below any valid latitude, so the first valid point becomes the candidate;
        // strict > keeps the earliest on ties.
        double lat = -180;
        int index = -1;
        for (int i = 0; i < markers.size(); i++) {
            RideLatLng rideLatLng = markers.get(i);
            if (rideLatLng.latitude > lat) {
                lat = rideLatLng.latitude;
                index = i;
            }
        }
        return index;
    }

    /**
     * Unlike pointToRegionDistance, this walks only the open chain of segments i to i+1 with no
     * closing edge, projects the point onto each segment in degree space and measures the gap in
     * metres with getShortDistance. Returns -1 when there are fewer than two points.
     */
    public static double distanceForRegion(RideLatLng point, RideLatLng[] rideLatLngs) {
        double minDistance = -1;
        int coorCount = rideLatLngs.length;
        for (int i = 0; i < coorCount - 1; i++) {
            RideLatLng coorA = rideLatLngs[i];
            RideLatLng coorB = rideLatLngs[i + 1];
            RideLatLng coorAB = new RideLatLng(coorB.latitude - coorA.latitude, coorB.longitude - coorA.longitude);
            RideLatLng coorAP = new RideLatLng(point.latitude - coorA.latitude, point.longitude - coorA.longitude);
            double abap = coorAB.latitude * coorAP.latitude + coorAB.longitude * coorAP.longitude;
            double disAB2 = coorAB.latitude * coorAB.latitude + coorAB.longitude * coorAB.longitude;
            RideLatLng coorD = coorA;
            // A zero-length segment leaves D at A.
            if (disAB2 != 0) {
                // t is the projection parameter along AB, clamped to the segment: t at or below 0
                // picks A, above 1 picks B. Example: A=(0,0), B=(0,2), P=(1,1) gives abap 2,
                // disAB2 4, t 0.5 and D=(0,1).
                double t = abap / disAB2;
                if (t > 1.0d) {
                    coorD = coorB;
                } else if (t > 0.0d) {
                    coorD = new RideLatLng(coorA.latitude + coorAB.latitude * t, coorA.longitude + coorAB.longitude * t);
                } else {
                    coorD = coorA;
                }
            }
            // getShortDistance takes longitude before latitude.
            double distance = getShortDistance(point.longitude, point.latitude, coorD.longitude, coorD.latitude);
            // -1 marks that no distance has been found yet; each new minimum is logged at debug
            // level.
            if (minDistance == -1 || minDistance > distance) {
                AmmoxTechService.getLogService().logd("MapUtil", "distance -->" + distance + "point-->" + point.latitude + ", " + point.longitude + "coorD-->" + coorD.latitude + ", " + coorD.longitude + "coorA-->" + coorA.latitude + ", " + coorA.longitude + "coorB-->" + coorB.latitude + ", " + coorB.longitude);
                minDistance = distance;
            }
        }
        return minDistance;
    }

    /**
     * Flat approximation for short distances: the longitude gap is scaled by the cosine of the
     * first point's latitude, the latitude gap is used directly, and the two are combined by
     * Pythagoras. Arguments are longitude before latitude.
     */
    public static double getShortDistance(double lon1, double lat1, double lon2, double lat2) {
        double ew1, ns1, ew2, ns2;
        double dx, dy, dew;
        double distance;
        // 角度转换为弧度
        ew1 = lon1 * DEF_PI180;
        ns1 = lat1 * DEF_PI180;
        ew2 = lon2 * DEF_PI180;
        ns2 = lat2 * DEF_PI180;
        // 经度差
        dew = ew1 - ew2;
        // 若跨东经和西经180 度，进行调整
        if (dew > DEF_PI)
            dew = DEF_2PI - dew;
        else if (dew < -DEF_PI)
            dew = DEF_2PI + dew;
        // dew has been brought into the range -π to π so points across the 180° meridian are
        // measured the short way round; its sign may flip, but only its square is used.
        dx = DEF_R * Math.cos(ns1) * dew; // 东西方向长度(在纬度圈上的投影长度)
        dy = DEF_R * (ns1 - ns2); // 南北方向长度(在经度圈上的投影长度)
        // 勾股定理求斜边长
        distance = Math.sqrt(dx * dx + dy * dy);
        return distance;
    }

    /**
     * Chooses the region whose nearest vertex is closest in haversine metres and returns that
     * array as a fixed-size list view; null when no region has any vertex. Strict < keeps the
     * first region on ties.
     */
    public static List<RideLatLng> nearestRegion(List<RideLatLng[]> markerList, RideLatLng currentMarker) {
        int index = -1;
        double nearestDistance = Double.MAX_VALUE;
        if (markerList != null && markerList.size() > 0) {
            for (int i = 0; i < markerList.size(); i++) {
                if (markerList.get(i).length > 0) {
                    RideLatLng nearestRideLatLng = nearestLatLng(Arrays.asList(markerList.get(i)), currentMarker);
                    double distance = distance(nearestRideLatLng, currentMarker);
                    if (distance < nearestDistance) {
                        nearestDistance = distance;
                        index = i;
                    }
                }
            }
        }
        if (index == -1) {
            return null;
        }
        return Arrays.asList(markerList.get(index));
    }

    /**
     * Same selection as nearestRegion, but returns the midpoint of the chosen region's bounding
     * box.
     */
    public static RideLatLng nearestRegionCenterLatLng(List<RideLatLng[]> markerList, RideLatLng currentMarker) {
        int index = -1;
        double nearestDistance = Double.MAX_VALUE;
        if (markerList != null && markerList.size() > 0) {
            for (int i = 0; i < markerList.size(); i++) {
                if (markerList.get(i).length > 0) {
                    RideLatLng nearestRideLatLng = nearestLatLng(Arrays.asList(markerList.get(i)), currentMarker);
                    double distance = distance(nearestRideLatLng, currentMarker);
                    if (distance < nearestDistance) {
                        nearestDistance = distance;
                        index = i;
                    }
                }
            }
        }
        if (index == -1) {
            return null;
        }
        return regionCenterLatlnt(Arrays.asList(markerList.get(index)));
    }

    private static RideLatLng regionCenterLatlnt(List<RideLatLng> markers) {
        return getCenterPoint(markers);
    }

    /**
     * Bounding-box midpoint, not the vertex average: vertices (30,120), (32,124), (30,124) give
     * (31,122).
     */
    private static RideLatLng getCenterPoint(List<RideLatLng> mPoints) {
        double latitude = (getMinLatitude(mPoints) + getMaxLatitude(mPoints)) / 2;
        double longitude = (getMinLongitude(mPoints) + getMaxLongitude(mPoints)) / 2;
        RideLatLng centerPoint = new RideLatLng(latitude, longitude);
        return centerPoint;
    }

    private static double getMinLongitude(List<RideLatLng> mPoints) {
        // Each min/max helper starts from a fallback that only matters for an empty list, then
        // rescans from the first element; with an empty list getCenterPoint would yield (0, 0).
        double minLongitude = 180;
        if (mPoints.size() > 0) {
            minLongitude = mPoints.get(0).longitude;
            for (RideLatLng latlng : mPoints) {
                if (latlng.longitude < minLongitude)
                    minLongitude = latlng.longitude;
            }
        }
        return minLongitude;
    }

    private static double getMaxLongitude(List<RideLatLng> mPoints) {
        double maxLongitude = -180;
        if (mPoints.size() > 0) {
            maxLongitude = mPoints.get(0).longitude;
            for (RideLatLng latlng : mPoints) {
                if (latlng.longitude > maxLongitude)
                    maxLongitude = latlng.longitude;
            }
        }
        return maxLongitude;
    }

    private static double getMinLatitude(List<RideLatLng> mPoints) {
        double minLatitude = 90;
        if (mPoints.size() > 0) {
            minLatitude = mPoints.get(0).latitude;
            for (RideLatLng latlng : mPoints) {
                if (latlng.latitude < minLatitude)
                    minLatitude = latlng.latitude;
            }
        }
        return minLatitude;
    }

    private static double getMaxLatitude(List<RideLatLng> mPoints) {
        double maxLatitude = -90;
        if (mPoints.size() > 0) {
            maxLatitude = mPoints.get(0).latitude;
            for (RideLatLng latlng : mPoints) {
                if (latlng.latitude > maxLatitude)
                    maxLatitude = latlng.latitude;
            }
        }
        return maxLatitude;
    }
}

/*
 * Static geometry helpers for ride map points, where latitude and longitude are in degrees.
 * Distances in metres come from a haversine formula (distance) or from a flat-earth approximation
 * (getShortDistance). Other methods handle point-to-segment and point-to-region distances,
 * nearest-point and nearest-region lookups, point-in-polygon tests and bounding-box centres. The
 * nearest-point queries all rank candidates with distance(RideLatLng, RideLatLng). The region
 * queries first pick a region by its closest vertex and then return that region or its
 * bounding-box centre. The class holds no state apart from static constants and static fields that
 * the shown code only reads.
 */
package com.quavinex.blackhorse.baseservice.impl.map;

import com.didi.common.map.model.LatLng;
import com.didi.ride.base.map.PolyPoint;
import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.utils.log.LogHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 地图辅助类
 */
public class MapUtil {

    /**
     * Earth radius in metres used by the haversine distance; getShortDistance uses its own
     * slightly smaller DEF_R, so the two distance methods give slightly different results for the
     * same pair of points.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    public static final double MAX_LAT = 90;
    public static final double MIN_LAT = -90;
    public static final double MAX_LNG = 180;
    public static final double MIN_LNG = -180;
    private static final String TAG = "MapUtil";

    /**
     * Needs at least one argument, because params[0] seeds the running minimum; an empty call
     * throws ArrayIndexOutOfBoundsException.
     */
    public static double min(double... params) {
        double temp = params[0];
        for (double param : params) {
            if (param < temp) {
                temp = param;
            }
        }
        return temp;
    }

    /**
     * Same scheme as min: params[0] seeds the running maximum, so at least one argument is needed.
     */
    public static double max(double... params) {
        double temp = params[0];
        for (double param : params) {
            if (param > temp) {
                temp = param;
            }
        }
        return temp;
    }


    /**
     * 找到最近距离的点的坐标索引
     *
     * @param markers Marker列表
     * @return 距离最近的点的索引
     */
    public static int nearestPointIndex(List<RideLatLng> markers, RideLatLng currentMarker) {
        if (markers == null || markers.size() == 0) {
            return -1;
        }
        int index = 0;
        // Ranks by haversine metres and replaces the best only on a strictly smaller distance, so
        // ties keep the earlier index. A null currentMarker makes every distance 0 and yields
        // index 0.
        double result = distance(currentMarker, markers.get(0));
        for (int i = 1; i < markers.size(); i++) {
            double temp = distance(currentMarker, markers.get(i));
            if (result > temp) {
                result = temp;
                index = i;
            }
        }
        return index;
    }

    /**
     * Returns null for a null or empty list, because nearestPointIndex gives -1 in that case and
     * the bounds check rejects it.
     */
    public static RideLatLng nearestLatLng(List<RideLatLng> markers, RideLatLng currentMarker) {
        int index = nearestPointIndex(markers, currentMarker);
        if (index >= 0 && index < markers.size()) {
            return markers.get(index);
        } else {
            return null;
        }
    }

    /**
     * Returns the num closest markers. The result is a new list, but its order runs from farthest
     * to nearest, not nearest first. A num of zero or less gives an empty list, and a num at or
     * above the list size keeps every marker.
     */
    public static List<RideLatLng> nearestLatLngs(List<RideLatLng> markers, final RideLatLng currentMarker, int num) {
        List<RideLatLng> nearestLatLngs = new ArrayList<>(markers);
        Collections.sort(nearestLatLngs, new Comparator<RideLatLng>() {
            @Override
            public int compare(RideLatLng latLng1, RideLatLng latLng2) {
                // Arguments are swapped on purpose, so the sort is descending by distance and the
                // farthest markers sit at the front.
                return Double.compare(distance(currentMarker, latLng2), distance(currentMarker, latLng1));
            }
        });
        // Removes from the front, which drops the farthest markers first until only num remain.
        while (nearestLatLngs.size() > num && !nearestLatLngs.isEmpty()) {
            nearestLatLngs.remove(0);
        }
        return nearestLatLngs;
    }

    /**
     * Flattens all regions into one vertex list and returns the single nearest vertex across every
     * region. Empty arrays add nothing, and a null or empty markerList gives null.
     */
    public static RideLatLng nearestRegionLatLng(List<RideLatLng[]> markerList, RideLatLng currentMarker) {
        ArrayList<RideLatLng> markers = new ArrayList<>();
        if (markerList != null && markerList.size() > 0) {
            for (RideLatLng[] latLngs : markerList) {
                if (latLngs.length > 0) {
                    markers.addAll(Arrays.asList(latLngs));
                }
            }
            return nearestLatLng(markers, currentMarker);
        }
        return null;
    }

    /**
     * Chooses the region whose closest vertex is nearest to currentMarker, with ties keeping the
     * earlier region, and returns that region's bounding-box centre. Example: the regions
     * {(30,120),(32,124)} and {(31,125)}, seen from (31,125), pick the second region because its
     * vertex is at distance 0, and the result is (31,125).
     */
    public static RideLatLng nearestRegionCenterLatLng(List<RideLatLng[]> markerList, RideLatLng currentMarker) {
        double nearestDistance = Double.MAX_VALUE;
        int index = -1;
        if (markerList != null && markerList.size() > 0) {
            for (int i = 0; i < markerList.size(); ++ i) {
                if (markerList.get(i).length > 0) {
                    RideLatLng nearestLatLng = nearestLatLng(Arrays.asList(markerList.get(i)), currentMarker);
                    double distance = distance(nearestLatLng, currentMarker);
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
        // index is only set when at least one non-empty region was seen, so the lookup here refers
        // to a non-empty array.
        return regionCenterLatlnt(Arrays.asList(markerList.get(index)));
    }

    /**
     * Selects the region in the same way as nearestRegionCenterLatLng but returns its vertices.
     * Arrays.asList gives a fixed-size list backed by the original array.
     */
    public static List<RideLatLng> nearestRegion(List<RideLatLng[]> markerList, RideLatLng currentMarker) {
        double nearestDistance = Double.MAX_VALUE;
        int index = -1;
        if (markerList != null && markerList.size() > 0) {
            for (int i = 0; i < markerList.size(); ++ i) {
                if (markerList.get(i).length > 0) {
                    RideLatLng nearestLatLng = nearestLatLng(Arrays.asList(markerList.get(i)), currentMarker);
                    double distance = distance(nearestLatLng, currentMarker);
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
     * Uses the bounding-box midpoint, not an area centroid.
     */
    private static RideLatLng regionCenterLatlnt(List<RideLatLng> markers) {
        return getCenterPoint(markers);
    }

    /**
     * 最近距离停车点的坐标索引
     *
     * @param markers Marker列表
     * @return 距离最近的点的索引
     */
    public static int nearestParkingSpotIndex(ArrayList<RideLatLng[]> markers, RideLatLng currentMarker) {
        if (markers == null || markers.size() == 0 || isRideLatLngInValid(currentMarker)) {
            return -1;
        }
        int index = 0;
        // Ranks regions by distance to their edges, which is measured in raw degrees by
        // pointToLineDistance, not in metres. Regions with fewer than three vertices score
        // Integer.MAX_VALUE, and ties keep the earlier index. Returns -1 when the list is empty or
        // currentMarker fails the validity check.
        double result = pointToRegionDistance(currentMarker, markers.get(0));
        for (int i = 1; i < markers.size(); i++) {
            double temp = pointToRegionDistance(currentMarker, markers.get(i));
            if (result > temp) {
                result = temp;
                index = i;
            }
        }
        return index;
    }

    /**
     * 点到多边形最小距离（点到多边形中每一条线段）
     *
     * @param point   目标点
     * @param latLngs 多边形点
     * @return 目标点到多边形的最小距离
     */
    public static double pointToRegionDistance(RideLatLng point, RideLatLng[] latLngs) {
        // Fewer than three vertices cannot form a polygon, so such input reports a sentinel
        // distance that loses against any real region.
        if (latLngs == null || latLngs.length < 3) {
            return Integer.MAX_VALUE;
        }
        // Seeds the minimum with edge 0→1; the loop then starts at vertex 1, so that first edge is
        // measured once more without changing the result.
        double result = pointToLineDistance(point, latLngs[0], latLngs[1]);
        // The loop joins consecutive vertices and wraps the last vertex back to the first, so the
        // closing edge is measured too.
        for (int i = 1; i < latLngs.length; i++) {
            double temp = pointToLineDistance(point, latLngs[i], latLngs[(i + 1) % latLngs.length]);
            if (result > temp) {
                result = temp;
            }
        }
        return result;
    }

    /**
     * 获取点到线段的距离
     *
     * @param a 目标点
     * @param v 线段点一
     * @param w 线段点2
     * @return 目标点和线段组成的平面距离
     */
    public static double pointToLineDistance(RideLatLng a, RideLatLng v, RideLatLng w) {

        double ang1, ang2;
        double res, ang;
        // Treats latitude as x and longitude as y in a flat plane, so the result is in degrees,
        // not metres.
        double xa = a.latitude, ya = a.longitude;
        double xv = v.latitude, yv = v.longitude;
        double xw = w.latitude, yw = w.longitude;

        // If a lies on either endpoint the distance is 0. If the segment has zero length, the
        // distance is simply the distance to that single point.
        double lv = Math.sqrt((xv - xa) * (xv - xa) + (yv - ya)
                * (yv - ya));
        if (lv == 0.0) {
            return (0);
        }

        double lw = Math.sqrt((xw - xa) * (xw - xa) + (yw - ya)
                * (yw - ya));
        if (lw == 0.0) {
            return (0);
        }

        double lvw = Math.sqrt((xv - xw) * (xv - xw) + (yv - yw)
                * (yv - yw));
        if (lvw == 0.0) {
            return (lv);
        }

        // Works from whichever endpoint is nearer to a. ang1 is the direction of the segment seen
        // from that endpoint and ang2 is the direction of a, both expressed in [0, 2π). acos gives
        // [0, π], and the direction is reflected to 2π − angle when the target lies at a smaller
        // y.
        if (lv < lw) {
            if (yv == yw) {
                if (xv < xw) {
                    ang1 = 0.0;
                } else {
                    ang1 = Math.PI;
                }
            } else {
                ang1 = (xw - xv) / lvw;
                if (ang1 - 1.0 > 0.00001) {
                    ang1 = 1.0;
                }
                ang1 = Math.acos(ang1);

                if (yv > yw) {
                    ang1 = 2 * Math.PI - ang1;
                }
            }

            ang2 = (xa - xv) / lv;
            if (ang2 - 1.0 > 0.00001) {
                ang2 = 1.0;
            }
            ang2 = Math.acos(ang2);

            if (yv > ya) {
                ang2 = 2 * Math.PI - ang2;
            }

            // Folds the angle between the segment direction and the direction to a into [0, π].
            ang = ang2 - ang1;
            if (ang < 0.0) {
                ang = -ang;
            }

            if (ang > Math.PI) {
                ang = 2 * Math.PI - ang;
            }

            // An angle above π/2 means the perpendicular foot falls outside the segment beyond the
            // nearer endpoint, so that endpoint distance is used; otherwise the perpendicular
            // length is l·sin(angle).
            if (ang > Math.PI / 2.0) {
                res = lv;
            } else {
                res = lv * Math.sin(ang);
            }
        } else {
            // Example: a=(1,1), v=(0,0), w=(2,0) gives lv=lw=√2, so this branch runs from w.
            // ang1=π and ang2=acos(−1/√2)=3π/4, which gives an angle of π/4 and res=√2·sin(π/4)=1.
            if (yv == yw) {
                if (xv < xw) {
                    ang1 = Math.PI;
                } else {
                    ang1 = 0.0;
                }
            } else {
                ang1 = (xv - xw) / lvw;
                if (ang1 - 1.0 > 0.00001) {
                    ang1 = 1.0;
                }
                ang1 = Math.acos(ang1);
                if (yw > yv) {
                    ang1 = 2 * Math.PI - ang1;
                }
            }

            ang2 = (xa - xw) / lw;
            if (ang2 - 1.0 > 0.00001) {
                ang2 = 1.0;
            }
            ang2 = Math.acos(ang2);
            if (yw > ya) {
                ang2 = 2 * Math.PI - ang2;
            }

            ang = ang2 - ang1;
            if (ang < 0.0) {
                ang = -ang;
            }
            if (ang > Math.PI) {
                ang = 2 * Math.PI - ang;
            }

            if (ang > Math.PI / 2.0) {
                res = lw;
            } else {
                res = lw * Math.sin(ang);
            }
        }

        return res;
    }


    /**
     * 两点间距离
     *
     * @param a 点1
     * @param b 点2
     * @return 两点间距离
     */
    public static double distance(RideLatLng a, RideLatLng b) {
        // A null on either side counts as distance 0, so callers ranking by distance treat a null
        // point as coincident.
        if (a == null || b == null) {
            return 0;
        }
        return distance(a.latitude, a.longitude, b.latitude, b.longitude);
    }

    /**
     * 小数处理
     *
     * @param val       原始值
     * @param precision 小数位数
     * @return 四舍五入后取整的字符串
     */
    public static String roundDouble(double val, int precision) {
        // Rounds half up to the given number of decimals, but the returned string holds only the
        // integer part. Example: val 3.76 and precision 1 give floor(37.6+0.5)/10 = 3.8, which
        // becomes "3".
        Double ret = null;

        try {
            double factor = Math.pow(10, precision);
            ret = Math.floor(val * factor + 0.5) / factor;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return String.valueOf(ret.intValue());
    }

    public static String transferToOneDicmal(float number) {
        // Formats with exactly one decimal digit and at least one integer digit, using
        // DecimalFormat's default HALF_EVEN rounding and the default locale's decimal separator.
        // Example: 12f gives "12.0".
        DecimalFormat fnum = new DecimalFormat("##0.0");
        String dd = fnum.format(number);
        return dd;
    }

    /**
     * 两点间距离
     *
     * @param lat_a 纬度1
     * @param lng_a 经度1
     * @param lat_b 纬度2
     * @param lng_b 经度2
     * @return 距离
     */
    public static double distance(double lat_a, double lng_a, double lat_b, double lng_b) {
        // Haversine great-circle distance in metres between two degree coordinates.
        double radLat1 = (lat_a * Math.PI / 180.0);
        double radLat2 = (lat_b * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng_a - lng_b) * Math.PI / 180.0;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Math.round returns a long, and dividing it by the int 10000 is integer division, so the
        // result is whole metres. Example: 0.001° of latitude gives about 111.319 m, which becomes
        // 1113195 / 10000 = 111.
        s = Math.round(s * 10000) / 10000;

        return s;
    }

    /**
     * 判断模型是否无效
     *
     * @param latLng {@link RideLatLng}
     * @return 是否无效
     */
    public static boolean isRideLatLngInValid(RideLatLng... latLng) {
        // Empty or null input counts as invalid. Any null item, or any latitude or longitude at or
        // below zero, also makes the whole set invalid, so points with negative latitude or
        // longitude are rejected. Each rejection logs a warning.
        if (latLng == null || latLng.length == 0) {
            LogHelper.w(TAG, "RideLatLng is invalid please check code");
            return true;
        }
        for (RideLatLng item : latLng) {
            if (null == item
                    || item.latitude <= 0
                    || item.longitude <= 0) {
                LogHelper.w(TAG, "RideLatLng is invalid please check code");
                return true;
            }
        }
        return false;
    }

    /**
     * 提供一个点中心点，和距离，找出距离内满足距离的点
     *
     * @param cenLatLng 中心点坐标
     * @param latLngs   点集合
     * @param distance  距离
     * @return 在范围内的点
     */
    public static ArrayList<RideLatLng> getListInDistance(RideLatLng cenLatLng, List<RideLatLng> latLngs, double distance) {
        // A null result means the input was rejected: the centre or any listed point failed the
        // validity check, or the radius was not positive. A valid call with no match returns an
        // empty list instead.
        if (MapUtil.isRideLatLngInValid(cenLatLng)) {
            return null;
        }
        if (MapUtil.isRideLatLngInValid(latLngs)) {
            return null;
        }
        if (distance <= 0) {
            return null;
        }

        ArrayList<RideLatLng> result = new ArrayList<RideLatLng>();

        for (RideLatLng vehicle : latLngs) {
            // Inclusive, whole-metre haversine comparison, so a point exactly at the radius is
            // kept.
            if (MapUtil.distance(vehicle, cenLatLng) <= distance) {
                result.add(vehicle);
            }
        }

        return result;
    }

    /**
     * 判断模型是否无效
     *
     * @param latLngs {@link RideLatLng}
     * @return 是否无效
     */
    public static boolean isRideLatLngInValid(List<RideLatLng> latLngs) {
        if (latLngs == null || latLngs.size() == 0) {
            LogHelper.w(TAG, "RideLatLng is invalid please check code");
            return true;
        }
        for (RideLatLng item : latLngs) {
            if (null == item
                    || item.latitude <= 0
                    || item.longitude <= 0) {
                LogHelper.w(TAG, "RideLatLng is invalid please check code");
                return true;
            }
        }
        return false;
    }

    // 判断一个点是否在多边形内部
    public static boolean isPointInPoly(RideLatLng point, RideLatLng[] points) {
        // Rejects the test when the point or any vertex fails the positive-coordinate check.
        if (isRideLatLngInValid(point) || isRideLatLngInValid(points)) {
            return false;
        }
        // Crossing-number test with x = latitude and y = longitude: it counts how many polygon
        // edges a ray from the point toward larger y crosses, and an odd count means inside.
        // Points on a vertex or an edge report true.
        PolyPoint.Double mPoint = new PolyPoint.Double(point.latitude, point.longitude);
        List<PolyPoint.Double> mPoints = new ArrayList<PolyPoint.Double>();
        for (RideLatLng item : points) {
            mPoints.add(new PolyPoint.Double(item.latitude, item.longitude));
        }
        int nCross = 0;
        int nCount = mPoints.size();
        // Tolerance for deciding that the point lies exactly on a sloped edge.
        final double mPrecision = 2E-10;
        PolyPoint.Double p1;
        PolyPoint.Double p2;
        for (int i = 0; i < nCount; i++) {
            p1 = mPoints.get(i);
            p2 = mPoints.get((i + 1) % nCount);
            // Hitting a vertex, as decided by PolyPoint.Double.equals, counts as inside.
            if (mPoint.equals(p1)) {
                return true;
            }
            // Skips edges whose x-range does not contain the point, since the ray cannot cross
            // them.
            if (mPoint.x < Math.min(p1.x, p2.x) || mPoint.x > Math.max(p1.x, p2.x)) {
                continue;
            }
            // When the point's x is strictly between the edge ends, the edge is crossed at most
            // once, and only if the crossing is at or above the point in y.
            if (mPoint.x > Math.min(p1.x, p2.x) && mPoint.x < Math.max(p1.x, p2.x)) {
                if (mPoint.y <= Math.max(p1.y, p2.y)) {

                    if (p1.x == p2.x && mPoint.y >= Math.min(p1.y, p2.y)) {
                        return true;
                    }
                    // An edge of constant y lying at the point's y means the point is on the edge.
                    if (p1.y == p2.y) {
                        if (p1.y == mPoint.y) {
                            return true;
                        } else {
                            ++nCross;
                        }
                    } else {
                        // 求交
                        double xinters = (mPoint.x - p1.x) * (p2.y - p1.y) / (p2.x - p1.x) + p1.y;
                        // xinters is the edge's y value at the point's x; a point within
                        // mPrecision of it is treated as on the edge.
                        if (Math.abs(mPoint.y - xinters) < mPrecision) {
                            return true;
                        }
                        if (mPoint.y < xinters) {
                            ++nCross;
                        }
                    }
                }
            } else {
                // When the point's x hits the edge's end vertex p2 exactly, the next vertex p3
                // decides the count. If p1 and p3 lie on opposite sides in x, the ray passes
                // through the boundary and counts once. If they lie on the same side, the ray only
                // touches a corner and counts twice, which leaves the parity unchanged.
                if (mPoint.x == p2.x && mPoint.y <= p2.y) {
                    // p2 的下一个顶点
                    PolyPoint.Double p3 = mPoints.get((i + 2) % nCount);
                    if (mPoint.x >= Math.min(p1.x, p3.x) && mPoint.x <= Math.max(p1.x, p3.x)) {
                        ++nCross;
                    } else {
                        nCross += 2;
                    }
                }
            }
        }
        // Odd number of crossings means inside.
        return nCross % 2 != 0;
    }

    /**
     * Returns the index of the highest latitude, with ties keeping the first index, or -1 for null
     * or empty input. The seed of −180 sits below any valid latitude, so the first element is
     * always taken.
     */
    public static int toppestIndex(ArrayList<RideLatLng> markers) {
        if (markers == null || markers.size() == 0) {
            return -1;
        }
        int index = -1;
        double lat = -180;
        for (int i = 0; i < markers.size(); i++) {
            RideLatLng latLng = markers.get(i);
            if (latLng.latitude > lat) {
                lat = latLng.latitude;
                index = i;
            }
        }
        return index;
    }

    /**
     * 计算多个坐标的中心点
     */
    private static RideLatLng getCenterPoint(List<RideLatLng> mPoints) {
        // Example: (30,120), (32,121) and (31,124) give a latitude of (30+32)/2=31 and a longitude
        // of (120+124)/2=122. An empty list gives (0,0), because each seed pair (90 and −90, 180
        // and −180) averages to zero.
        double latitude = (getMinLatitude(mPoints) + getMaxLatitude(mPoints)) / 2;
        double longitude = (getMinLongitude(mPoints) + getMaxLongitude(mPoints)) / 2;
        return new RideLatLng(latitude, longitude);
    }

    /**
     * 获取最小经度
     */
    private static double getMinLongitude(List<RideLatLng> mPoints) {
        // The 180 seed only matters for an empty list; otherwise the first element replaces it
        // before the scan.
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

    /**
     * 获取最大经度
     */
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

    /**
     * 获取最小纬度
     */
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

    /**
     * 获取最大纬度
     */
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

    //人步行速度 66米/分钟
    private static final double WALK_SPEED = 66;

    //计算步行时间
    public static double computeWalkTime(double distance) {
        // Returns minutes when distance is in metres. Example: 660 m gives 10.
        return distance / WALK_SPEED;
    }

    /**
     * 计算点关于中心点的对称点
     */
    public static final LatLng getSymmetry(LatLng point, LatLng center) {
        // Reflects point through center: each coordinate becomes 2·centre − value. Example: point
        // (30,120) and centre (31,121) give (32,122). The result is not wrapped or clamped to the
        // latitude and longitude bounds.
        LatLng latLng = new LatLng(2 * center.latitude - point.latitude, 2 * center.longitude - point.longitude);
        return latLng;
    }

    /**
     * 点到折线各线段的最短距离
     *
     * @param point       目标点
     * @param coordinates 折线顶点
     * @return 点到各线段的最短距离，无线段时为 -1
     */
    public static double distanceForRegion(RideLatLng point, RideLatLng[] coordinates) {
        // Treats the coordinates as an open polyline: consecutive pairs only, with no closing edge
        // back to the first vertex. Fewer than two coordinates leave the result at −1.
        double minDistance = -1;
        int coorCount = coordinates.length;
        // For each segment, the point is projected onto the segment in degree space. t is the
        // fraction along A→B, and clamping it to [0,1] picks A, B or the interior foot D. The
        // distance to D is then measured in metres.
        for (int i = 0; i < coorCount - 1; i++) {
            RideLatLng coorA = coordinates[i];
            RideLatLng coorB = coordinates[i + 1];
            RideLatLng coorAB = new RideLatLng(coorB.latitude - coorA.latitude, coorB.longitude - coorA.longitude);
            RideLatLng coorAP = new RideLatLng(point.latitude - coorA.latitude, point.longitude - coorA.longitude);
            double abap = coorAB.latitude * coorAP.latitude + coorAB.longitude * coorAP.longitude;
            double disAB2 = coorAB.latitude * coorAB.latitude + coorAB.longitude * coorAB.longitude;
            RideLatLng coorD = coorA;
            // A zero-length segment skips the projection and keeps D at A.
            if (disAB2 != 0) {
                double t = abap / disAB2;
                if (t > 1) {
                    coorD = coorB;
                } else if (t > 0) {
                    coorD = new RideLatLng(coorA.latitude + coorAB.latitude * t, coorA.longitude + coorAB.longitude * t);
                } else {
                    coorD = coorA;
                }
            }
            // Note the longitude-first argument order of getShortDistance.
            double distance = getShortDistance(point.longitude, point.latitude, coorD.longitude, coorD.latitude);
            if (minDistance == -1 || minDistance > distance) {
                LogHelper.d(TAG, "distance -->" + distance +
                        "point-->" + point.latitude + ", " + point.longitude +
                        "coorD-->" + coorD.latitude + ", " + coorD.longitude +
                        "coorA-->" + coorA.latitude + ", " + coorA.longitude +
                        "coorB-->" + coorB.latitude + ", " + coorB.longitude
                );
                minDistance = distance;
            }
        }
        return minDistance;
    }

    /**
     * Constants used only by getShortDistance; DEF_R is a different Earth radius from
     * EARTH_RADIUS.
     */
    private static double DEF_PI = 3.14159265359; // PI
    private static double DEF_2PI = 6.28318530712; // 2*PI
    private static double DEF_PI180 = 0.01745329252; // PI/180.0
    private static double DEF_R = 6370693.5; // radius of earth

    /**
     * 两点间的距离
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
        // Flat-earth approximation: the east-west span is scaled by the cosine of the first
        // point's latitude only, and the result is taken as a right-triangle hypotenuse. Example:
        // longitudes 179 and −179 give dew = 358° in radians, which the wrap turns into 2°. A
        // 0.001° latitude difference gives dy ≈ 111.19 m.
        dx = DEF_R * Math.cos(ns1) * dew; // 东西方向长度
        dy = DEF_R * (ns1 - ns2); // 南北方向长度
        // 勾股定理求斜边长
        distance = Math.sqrt(dx * dx + dy * dy);
        return distance;
    }


}

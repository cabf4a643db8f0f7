/*
 * Converts between WGS84, GCJ-02 and integer Mercator coordinates, and measures distances,
 * bearings and projections between points, segments and road polylines. Distances come from a
 * local flat-earth model (calcdistance and calcdistanceDxDy). Its signed metre offsets give
 * bearings in computeLocAngle, clockwise from north, and those bearings drive the behind/ahead
 * tests that clamp projections in calaProjCoord. The polyline methods decode each LinkBrief vertex
 * from Mercator through transGeoPoint2GCJ, pick the nearest segment and project onto it. Every
 * member is static and no method keeps state; the only shared data are the constant fields.
 */
package com.didi.flp.utils;

import com.didi.flp.data_structure.GPSInternalWrapper;
import com.didi.flp.data_structure.LinkBrief;
import com.didi.flp.data_structure.LinkGeoPoint;
import com.didi.flp.data_structure.LinkGeoPointGcj;
import com.didi.flp.data_structure.LocationWithQuality;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.Point2Link;
import com.didi.flp.data_structure.VirtualLink;
import com.didi.flp.data_structure.WifiMinDistWrapper;

import java.util.List;

public class CoordinateUtils {

    /**
     * Used by transform and its two offset helpers in place of Math.PI; every other method uses
     * Math.PI.
     */
    private static final double pi = 3.14159265358979324;
    /**
     * Rc and Rj are the end values of the latitude-interpolated radius in xy2Lonlat. calcdistance
     * and calcdistanceDxDy declare local copies with the same values, so both places must change
     * together or xy2Lonlat no longer inverts calcdistanceDxDy.
     */
    private static final double Rc = 6378137;
    private static final double Rj = 6356725;
    private static final double DEG2RAD = Math.PI / 180.0;
    /**
     * semiMajorAxis and ee feed only the degree scaling inside transform.
     */
    private static final double semiMajorAxis = 6378245.0;
    private static final double ee = 0.00669342162296594323;

    /**
     * 将WGS84的经纬度转换为GCJ-02
     *
     * @param wgLon WGS84的经度
     * @param wgLat WGS84的纬度
     * @return 长度为2的数组，0为经度 1为纬度
     */
    public static double[] transform(double wgLon, double wgLat) {

        // 不在中国范围内，不需要转换
        if (outOfChina(wgLat, wgLon)) {
            // Returns a new array holding the unchanged input, so callers get the same result
            // shape either way.
            return new double[]{wgLon, wgLat};
        }
        // Both offset functions take coordinates relative to the fixed origin at longitude 105,
        // latitude 35; the raw offsets are scaled to degrees below.
        double dLat = transformLat(wgLon - 105.0, wgLat - 35.0);
        double dLon = transformLon(wgLon - 105.0, wgLat - 35.0);
        double radLat = wgLat / 180.0 * pi;
        double magic = Math.sin(radLat);
        // magic becomes 1 - ee·sin²(lat). The latitude offset is divided by the meridian radius
        // a(1-ee)/magic^1.5 and the longitude offset by the parallel radius
        // a·cos(lat)/sqrt(magic), each turned into degrees with 180/pi.
        magic = 1 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((semiMajorAxis * (1 - ee)) / (magic * sqrtMagic) * pi);
        dLon = (dLon * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * pi);

        double lon = wgLon + dLon;
        double lat = wgLat + dLat;

        return new double[]{lon, lat};
    }

    /**
     * 计算两个经纬度之间的经纬度距离，使用点纬度计算Ec/Ed
     *
     * @param lon1 点1的经度
     * @param lat1 点1的纬度
     * @param lon2 点2的经度
     * @param lat2 点2的纬度
     * @return 两点之间的距离
     */
    public static double calcdistance(double lon1, double lat1, double lon2, double lat2) {

        // Flat-earth approximation: the radius Ec is interpolated linearly from Rc at the equator
        // to Rj at the pole using lat1 only, and the east-west radius Ed shrinks with cos(lat1).
        // Because only the first point's latitude is used, swapping the points can change the
        // result slightly. Example: lat1 = 45 gives Ec ≈ 6367431 and Ed ≈ 4502465, so a 0.001
        // degree longitude step is about 78.6 m.
        double Rc = 6378137;
        double Rj = 6356725;
        double r_lat_1 = lat1 * Math.PI / 180.0;
        double r_lng_1 = lon1 * Math.PI / 180.0;
        double r_lat_2 = lat2 * Math.PI / 180.0;
        double r_lng_2 = Math.PI * lon2 / 180.0;

        double Ec = Rj + (Rc - Rj) * (90 - lat1) / 90;
        double Ed = Ec * Math.cos(r_lat_1);

        double dx = (r_lng_2 - r_lng_1) * Ed;
        double dy = (r_lat_2 - r_lat_1) * Ec;
        double distance = Math.sqrt(dx * dx + dy * dy);

        return distance;

    }

    /**
     * 计算两个经纬度之间的距离差，使用点纬度计算Ec/Ed
     *
     * @param lon1 点1的经度
     * @param lat1 点1的纬度
     * @param lon2 点2的经度
     * @param lat2 点2的纬度
     * @return 两点之间X、Y方向的距离差
     */
    private static double[] calcdistanceDxDy(double lon1, double lat1, double lon2, double lat2) {

        // Same model as calcdistance but keeps the signs: dx is positive eastward and dy northward
        // from point 1 to point 2, which computeLocAngle needs to tell direction.
        double Rc = 6378137;
        double Rj = 6356725;
        double r_lat_1 = lat1 * Math.PI / 180.0;
        double r_lng_1 = lon1 * Math.PI / 180.0;
        double r_lat_2 = lat2 * Math.PI / 180.0;
        double r_lng_2 = Math.PI * lon2 / 180.0;

        double Ec = Rj + (Rc - Rj) * (90 - lat1) / 90;
        double Ed = Ec * Math.cos(r_lat_1);

        double dx = (r_lng_2 - r_lng_1) * Ed;
        double dy = (r_lat_2 - r_lat_1) * Ec;

        double[] res = {dx, dy};

        return res;

    }

    /**
     * 判断是否在国内，不在国内则不做偏移
     *
     * @param lat 纬度
     * @param lon 经度
     * @return 不在国内返回true
     */
    private static boolean outOfChina(double lat, double lon) {
        // Plain lon/lat rectangle; a point exactly on an edge counts as inside and is shifted.
        if (lon < 72.004 || lon > 137.8347)
            return true;
        if (lat < 0.8293 || lat > 55.8271)
            return true;
        return false;
    }

    /**
     * 计算纬度偏移，用于wgs84 转化为 gcj02
     */
    private static double transformLat(double x, double y) {
        // Polynomial plus sine terms in the origin-relative x (longitude) and y (latitude);
        // transformLon has the same shape with other coefficients, and transform scales both
        // results to degrees.
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * 计算经度偏移，用于wgs84 转化为 gcj02
     */
    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0
                * pi)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * 输入是角度值，范围在0 - 360度
     * 计算两个夹角之间的绝对角度
     *
     * @param angle1 夹角1
     * @param angle2 夹角2
     * @return 绝对差值
     */
    public static double getAbsDiffAngle(double angle1, double angle2) {

        // Orders the angles so a ≥ b, then takes the smaller of the direct gap and the wrap-around
        // gap, giving a value in [0, 180] for inputs in [0, 360]. Example: 350 and 10 give gaps
        // 340 and 20, result 20.
        double a = angle1 >= angle2 ? angle1 : angle2;
        double b = a == angle1 ? angle2 : angle1;

        return (a - b < b - a + 360) ? a - b : b - a + 360;

    }

    /**
     * 计算两个经纬度的方向
     */
    public static double computeLocAngle(double lon1, double lat1, double lon2, double lat2) {

        // When both metre offsets are at most 0.1 the method returns -1, outside the normal [0,
        // 360) range, to mean no direction.
        double ignoreDist = 0.1;//两点过近时不计算方向

        double[] dxdy = calcdistanceDxDy(lon1, lat1, lon2, lat2);

        double dx = dxdy[0];
        double dy = dxdy[1];
        if (Math.abs(dx) <= ignoreDist && Math.abs(dy) <= ignoreDist)
            return -1;
        // atan2(dx, dy) measures from north toward east, so bearings run clockwise: dx = 10, dy =
        // 0 gives 90; dx = 0, dy = -10 gives 180; dx = -10, dy = 0 gives -π/2, which formatAngle
        // shifts to 3π/2, that is 270.
        return formatAngle(Math.atan2(dx, dy)) * (180 / Math.PI);
    }

    /**
     * 计算弧度值，把弧度值格式化
     *
     * @param rad_angle 弧度
     * @return 弧度
     */
    public static double formatAngle(double rad_angle) {

        //保持angle在 -2pi < angle < 2pi
        double scale = rad_angle / (Math.PI * 2);
        // For inputs from atan2, which lie in [-π, π], scale stays inside (-1, 1), so only the
        // final negative-to-positive shift applies.
        if (scale >= 1.0)
            rad_angle = rad_angle - ((int) scale) * (Math.PI * 2);
        else if (scale <= -1.0)
            rad_angle = rad_angle + ((int) scale) * (Math.PI * 2);
        //保持angle在 0 < angle < 2pi
        if (rad_angle < 0)
            return rad_angle + 2 * Math.PI;
        else
            return rad_angle;
    }

    //[0,360]
    public static double addAngle(double direction, double val) {
        //确保angle在[0,360]之内
        double dir = direction < 0 ? direction + 360 : direction;
        //加入val，并相加，都要确保angle在[0,360]之内
        double dir1 = dir + (val < 0 ? val + 360 : val);
        // Each operand was wrapped by at most one 360 above, so the result stays in [0, 360] only
        // for inputs between -360 and 360; a sum of exactly 360 is kept, not turned into 0.
        // Example: direction -30 and val -45 give 330 + 315 = 645, then 285.
        if (dir1 > 360)
            dir1 = dir1 - 360;
        if (dir1 < 0)
            dir1 = dir1 + 360;

        return dir1;
    }

    /**
     * 计算点到线的距离
     *
     * @param lon1 线的经度1
     * @param lat1 线的纬度1
     * @param lon2 线的经度2
     * @param lat2 线的纬度2
     * @param lon3 点的经度
     * @param lat3 点的纬度
     * @return 点到线的距离
     */
    public static double computePoint2LinkDist(double lon1, double lat1, double lon2, double lat2, double lon3, double lat3) {

        // a and b are the distances from each endpoint to the point and c is the segment length,
        // all in metres.
        double c = calcdistance(lon1, lat1, lon2, lat2);
        double a = calcdistance(lon1, lat1, lon3, lat3);
        double b = calcdistance(lon2, lat2, lon3, lat3);

        // The 0.1 m tolerances settle degenerate and collinear cases before Heron's formula. A
        // zero-length segment falls back to the endpoint distance. A point on an endpoint or
        // between them (a + b ≈ c) lies on the segment. A point collinear beyond an end (a + c ≈ b
        // or b + c ≈ a) gets that end's distance.
        if (c < 0.1) return a;
        if (a < 0.1 || b < 0.1) return 0.0;
        if (a + b - c < 0.1) return 0.0;
        if (a + c - b < 0.1) return a;
        if (b + c - a < 0.1) return b;
        // An obtuse angle at an endpoint puts the perpendicular foot outside the segment, so the
        // distance is clamped to that endpoint; b² + c² < a² means the angle at point 2 is obtuse.
        if ((Math.pow(b, 2) + Math.pow(c, 2)) < Math.pow(a, 2)) return b;
        if ((Math.pow(a, 2) + Math.pow(c, 2)) < Math.pow(b, 2)) return a;
        // Otherwise the height over side c is 2·area/c with area from Heron's formula. Example: a
        // = 3, b = 4, c = 5 passes every check, p = 6, area = 6, result 2.4.
        double p = (a + b + c) * 0.5;
        double s = Math.sqrt(p * (p - a) * (p - b) * (p - c));
        return 2 * s / c;

    }

    public static double calcGPS2LinkDist(GPSInternalWrapper gps, VirtualLink link) {
        double dist;
        // Without an end node the link becomes a segment 0.1 degree long from the start node along
        // link.direction, with sin giving the longitude step and cos the latitude step, so
        // direction is clockwise from north. computePoint2LinkDist clamps to endpoints, so a GPS
        // point past that short segment is measured to its far end.
        if (link.eNode != null) {
            NetLocation sNode = link.sNode;
            NetLocation eNode = link.eNode;
            dist = CoordinateUtils.computePoint2LinkDist(sNode.getLon(), sNode.getLat(), eNode.getLon(), eNode.getLat(), gps.lon, gps.lat);
        } else {
            NetLocation sNode = link.sNode;
            double x2 = sNode.getLon() + Math.sin(Math.toRadians(link.direction)) * 0.1;
            double y2 = sNode.getLat() + Math.cos(Math.toRadians((link.direction))) * 0.1;
            dist = CoordinateUtils.computePoint2LinkDist(sNode.getLon(), sNode.getLat(), x2, y2, gps.lon, gps.lat);
        }
        return dist;
    }

    public static boolean isVerticalProjection(GPSInternalWrapper gps, VirtualLink link) {
        // Requires link.eNode to be set. True only when the bearing from the GPS point to the
        // start node is at least 90 degrees from link.direction and the bearing to the end node at
        // most 90 degrees from it: the start lies behind and the end ahead along the link.
        double angle1 = CoordinateUtils.computeLocAngle(gps.lon, gps.lat, link.sNode.getLon(), link.sNode.getLat());
        double angle2 = CoordinateUtils.computeLocAngle(gps.lon, gps.lat, link.eNode.getLon(), link.eNode.getLat());
        double angle_diff1 = CoordinateUtils.getAbsDiffAngle(angle1, link.direction);
        double angle_diff2 = CoordinateUtils.getAbsDiffAngle(angle2, link.direction);
        return !(angle_diff1 < 90 || angle_diff2 > 90);
    }

    public static double computePoint2LineDistWithoutLimit(double x1, double y1, double x2, double y2, double x, double y) {
        // Cross-product test: if the point is collinear with the two line points, or those two
        // points coincide, -1 is returned instead of 0, which also avoids a zero denominator
        // below.
        if ((y1 - y) * (x2 - x) == (x1 - x) * (y2 - y)) {
            return -1;
        }
        // Foot of the perpendicular on the infinite line, computed directly in degrees without
        // cos(lat) scaling, so it is perpendicular in lon/lat space, not in metres; the distance
        // to it is then measured in metres.
        double retX = (((x1 - x2) * x) * (x1 - x2) + ((y1 - y2) * y) * (x1 - x2) - (y2 * x1 - y1 * x2) * (y1 - y2))
                / ((y1 - y2) * (y1 - y2) + (x1 - x2) * (x1 - x2));
        double retY = (((y1 - y2) * y) * (y1 - y2) + ((y1 - y2) * x) * (x1 - x2) + (y2 * x1 - y1 * x2) * (x1 - x2))
                / ((y1 - y2) * (y1 - y2) + (x1 - x2) * (x1 - x2));

        return calcdistance(x, y, retX, retY);
    }

    public static double[] calcProjLine(double x1, double y1, double x2, double y2, double x, double y) {

        // A zero-length line would make the denominator zero; returning the point itself makes
        // calcPoint2LineDist report 0. Unlike calaProjCoord, the foot is not clamped to the
        // segment.
        if (y1 == y2 && x1 == x2) {
            return new double[]{x, y};
        }

        double retX = (((x1 - x2) * x) * (x1 - x2) + ((y1 - y2) * y) * (x1 - x2) - (y2 * x1 - y1 * x2) * (y1 - y2))
                / ((y1 - y2) * (y1 - y2) + (x1 - x2) * (x1 - x2));
        double retY = (((y1 - y2) * y) * (y1 - y2) + ((y1 - y2) * x) * (x1 - x2) + (y2 * x1 - y1 * x2) * (x1 - x2))
                / ((y1 - y2) * (y1 - y2) + (x1 - x2) * (x1 - x2));

        return new double[]{retX, retY};

    }

    public static double calcPoint2LineDist(double x1, double y1, double x2, double y2, double x, double y) {

        double[] ret = calcProjLine(x1, y1, x2, y2, x, y);
        return calcdistance(x, y, ret[0], ret[1]);

    }

    /**
     * Signed shortest turn from angle1 to angle2, positive when angle2 lies clockwise of angle1.
     * Example: angle1 = 350, angle2 = 10 takes the else branch (flag -1), gaps 340 and 20, picks
     * 20 and flips flag to 1, giving +20; swapping the inputs gives -20.
     */
    public static double getRelativeDiffAngle(double angle1, double angle2) {

        int flag = 1;
        double a, b;
        if (angle2 >= angle1) {
            a = angle2;
            b = angle1;
        } else {
            a = angle1;
            b = angle2;
            flag = -1;
        }
        double c;
        if (a - b <= b - a + 360) {
            c = a - b;
        } else {
            c = b - a + 360;
            flag = flag * -1;
        }
        return flag * c;
    }

    /**
     * 根据基准点及x、y方向的偏移距离计算经纬度坐标
     *
     * @param baseLon  基准经度
     * @param baseLat  基准纬度
     * @param dx       dx
     * @param dy       dy
     * @return 经纬度坐标
     */
    public static double[] xy2Lonlat(double baseLon, double baseLat, double dx, double dy) {

        // Offsets under 1e-7 m in both axes return the base unchanged.
        if (Math.abs(dx) < 1e-7 && Math.abs(dy) < 1e-7)
            return new double[]{baseLon, baseLat};

        double lon1 = baseLon;
        double lat1 = baseLat;

        //转度转弧度
        double rLon1 = (Math.PI / 180.0) * lon1;
        double rLat1 = (Math.PI / 180.0) * lat1;

        // Inverts calcdistanceDxDy with the base as point 1, using the same Ec/Ed model at the
        // base latitude: at latitude 45 a dx of 78.6 m gives about 0.001 degree of longitude.
        double Ec = Rj + (Rc - Rj) * (90 - lat1) / 90;
        double Ed = Ec * Math.cos(rLat1);

        //计算目标点弧度
        double rLon2 = (dx / Ed) + rLon1;
        double rLat2 = (dy / Ec) + rLat1;

        //弧度转度
        double mLon = rLon2 / (Math.PI / 180.0);
        double mLat = rLat2 / (Math.PI / 180.0);

        return new double[]{mLon, mLat};
    }

    /**
     * 计算点到线的正交投影点
     *
     * @param x  点的坐标
     * @param y  点的坐标
     */
    public static double[] calaProjCoord(double x1, double y1, double x2, double y2,
                                         double x, double y) {

        // A zero-length segment projects to its start. A point collinear with the segment is
        // returned as is, whether or not it lies between the endpoints.
        if (x1 == x2 && y1 == y2) {
            return new double[]{x1, y1};
        }
        if ((y1 - y) * (x2 - x) == (x1 - x) * (y2 - y)) {
            return new double[]{x, y};
        }
        // Bearing test for clamping: if the point's bearing from the start differs from the
        // segment's bearing by more than 90 degrees, the point is behind the start and the start
        // is returned; the same test from the end returns the end. isNotVerticalForLink and
        // calcPoint2LinkInfo2 compare these exact endpoint values with == to detect clamping.
        double d1 = computeLocAngle(x1, y1, x, y);
        double d2 = computeLocAngle(x1, y1, x2, y2);
        if (getAbsDiffAngle(d1, d2) > 90) {
            return new double[]{x1, y1};
        }
        double d3 = computeLocAngle(x2, y2, x, y);
        double d4 = computeLocAngle(x2, y2, x1, y1);
        if (getAbsDiffAngle(d3, d4) > 90) {
            return new double[]{x2, y2};
        }

        // Only points alongside the segment reach this unclamped foot, computed in lon/lat degrees
        // as in calcProjLine.
        double retX = (((x1 - x2) * x) * (x1 - x2) + ((y1 - y2) * y) * (x1 - x2) - (y2 * x1 - y1 * x2) * (y1 - y2))
                / ((y1 - y2) * (y1 - y2) + (x1 - x2) * (x1 - x2));
        double retY = (((y1 - y2) * y) * (y1 - y2) + ((y1 - y2) * x) * (x1 - x2) + (y2 * x1 - y1 * x2) * (x1 - x2))
                / ((y1 - y2) * (y1 - y2) + (x1 - x2) * (x1 - x2));

        return new double[]{retX, retY};
    }

    public static double[] getGpsProjPoint2Link(GPSInternalWrapper gpsPoint, VirtualLink link) {

        // A null link leaves the GPS point as is; a non-null link must have eNode set.
        if (link == null) return new double[]{gpsPoint.lon, gpsPoint.lat};
        double[] res = calaProjCoord(link.sNode.getLon(), link.sNode.getLat(), link.eNode.getLon(), link.eNode.getLat(),
                gpsPoint.lon, gpsPoint.lat);
        double angle1 = computeLocAngle(link.eNode.getLon(), link.eNode.getLat(), gpsPoint.lon, gpsPoint.lat);
        double angle2 = computeLocAngle(link.sNode.getLon(), link.sNode.getLat(), gpsPoint.lon, gpsPoint.lat);
        // The clamped projection is discarded and the raw GPS point returned when the point is
        // past the end (bearing from eNode within 90 of link.direction) or before the start
        // (bearing from sNode more than 90 off), so only points alongside the link are snapped.
        if (getAbsDiffAngle(link.direction, angle1) < 90 || getAbsDiffAngle(link.direction, angle2) > 90) {
            res[0] = gpsPoint.lon;
            res[1] = gpsPoint.lat;
        }

        return res;
    }

    public static NetLocation getMaxConfidencePoint(List<NetLocation> nlList) {

        // An empty list yields null. The first element seeds max without the below-99 filter, so a
        // first point at 99 or above can still win; later points must be below 99 and strictly
        // greater, so ties keep the earlier one. Example: confidences 30, 99, 60 give 60;
        // confidences 100, 50 give 100.
        if (nlList.size() > 0) {
            NetLocation max = nlList.get(0);
            for (int i = 1; i < nlList.size(); ++i) {
                //忽略置信度不小于99的点
                if (nlList.get(i).getConfidence() < 99 && nlList.get(i).getConfidence() > max.getConfidence())
                    max = nlList.get(i);
            }
            // A winner with confidence 1 or less is rejected.
            if (max.getConfidence() > 1)
                return max;
            else
                return null;
        }

        return null;
    }

    /**
     * 计算三角形面积
     */
    public static double calcArea(double x1, double y1, double x2, double y2, double x3, double y3) {

        // Heron's formula on the three metre sides; the absolute value keeps rounding on
        // near-degenerate triangles from yielding the square root of a small negative number.
        double a = calcdistance(x1, y1, x2, y2);
        double b = calcdistance(x1, y1, x3, y3);
        double c = calcdistance(x2, y2, x3, y3);

        double p = (a + b + c) / 2;
        return Math.sqrt(Math.abs(p * (p - a) * (p - b) * (p - c)));

    }

    /**
     * 经纬度转墨卡托
     *
     * @param lon  经度
     * @param lat  纬度
     * @param type gcj/wgs
     * @return 墨卡托
     */
    public static int[] transLonLat2Mercator(double lon, double lat, String type) {

        // Only the exact strings wgs and gcj are accepted: any other value returns null, and a
        // null type throws from equals. WGS input is shifted to GCJ-02 first, so the Mercator
        // output is GCJ-based either way.
        double[] gcjlonlat = null;
        if (type.equals("wgs"))
            gcjlonlat = CoordinateUtils.transform(lon, lat);
        else if (type.equals("gcj"))
            gcjlonlat = new double[]{lon, lat};
        if (gcjlonlat == null)
            return null;
        double gcj_longitude = gcjlonlat[0];
        double gcj_latitude = gcjlonlat[1];

        double x = gcj_longitude * 111319.49077777778;
        double y = Math.log(Math.tan((90 + gcj_latitude) * 0.008726646259971648)) / (Math.PI / 180);
        y = y * (111319.49077777778);

        // The int casts drop the fractional part, truncating toward zero.
        return new int[]{(int) x, (int) y};
    }

    /**
     * 墨卡托转经纬度
     *
     * @param x        墨卡托x
     * @param y        墨卡托y
     * @return 经纬度
     */
    public static double[] transMercator2LonLat(int x, int y) {
        // Inverts the formula of transLonLat2Mercator without shifting back to WGS84, so the
        // output stays in the frame the Mercator values were built in.
        double dblMercatorLat = y / 111319.49077777778;
        double latitude = Math.atan(Math.exp((dblMercatorLat) * (Math.PI / 180))) / 0.008726646259971648 - 90;
        double longitude = x / 111319.49077777778;
        return new double[]{longitude, latitude};
    }

    /**
     * 根据中心点生成边长为2*offset的矩形边框
     *
     * @param gpsLon 中心点经度
     * @param gpsLat 中心点纬度
     * @param offset 偏移距离
     * @param type   wgs/gcj
     * @return 边框
     */
    public static int[] genRecBoundary(double gpsLon, double gpsLat, int offset, String type) {
        // Moves the centre offset metres in each direction through xy2Lonlat, then pairs the left
        // longitude with the bottom latitude and the right longitude with the top latitude for the
        // two corners. The result is {minX, minY, maxX, maxY} in integer Mercator; an unknown type
        // or any Throwable gives null.
        try {
            double[] left = CoordinateUtils.xy2Lonlat(gpsLon, gpsLat, -offset, 0);
            double[] right = CoordinateUtils.xy2Lonlat(gpsLon, gpsLat, offset, 0);
            double[] bottom = CoordinateUtils.xy2Lonlat(gpsLon, gpsLat, 0, -offset);
            double[] top = CoordinateUtils.xy2Lonlat(gpsLon, gpsLat, 0, offset);

            int[] left_bottom = CoordinateUtils.transLonLat2Mercator(left[0], bottom[1], type);
            int[] right_top = CoordinateUtils.transLonLat2Mercator(right[0], top[1], type);
            if (left_bottom == null || right_top == null)
                return null;
            int minX = left_bottom[0];
            int minY = left_bottom[1];
            int maxX = right_top[0];
            int maxY = right_top[1];

            return new int[]{minX, minY, maxX, maxY};
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * LinkGeoPoint转化为LinkGeoPointGcj
     * P:point
     * G:gcj
     *
     * @param point linkbrief当中一个点
     */
    public static LinkGeoPointGcj transGeoPoint2GCJ(LinkGeoPoint point) {
        // The point's lon and lat are read as integer Mercator values and decoded by
        // transMercator2LonLat into a new object on each call.
        LinkGeoPointGcj res = new LinkGeoPointGcj();
        double gcj[] = CoordinateUtils.transMercator2LonLat(point.lon, point.lat);
        res.lon = gcj[0];
        res.lat = gcj[1];
        return res;
    }

    /**
     * 计算点在路网的投影
     * 不是竖直投影返回true，
     * 是竖直投影返回false
     */
    public static boolean isNotVerticalForLink(LinkBrief link, LocationWithQuality gps) {
        // Needs at least two vertices; with fewer, the read at close_index + 1 below is out of
        // bounds.
        boolean res = false;
        float minDistGps = Float.MAX_VALUE;
        int close_index = 0, close_index_end;
        //得到距离gps点最近的第i条边
        for (int i = 0; i < link.geoPreLink.length - 1; i++) {
            LinkGeoPointGcj firstCoord = CoordinateUtils.transGeoPoint2GCJ(link.geoPreLink[i]);
            LinkGeoPointGcj secondCoord = CoordinateUtils.transGeoPoint2GCJ(link.geoPreLink[i + 1]);
            //连续两个点重复不需要计算
            if (firstCoord.lon == secondCoord.lon
                    && firstCoord.lat == secondCoord.lat)
                continue;
            float dist = (float) CoordinateUtils.computePoint2LinkDist(
                    firstCoord.lon,
                    firstCoord.lat, secondCoord.lon, secondCoord.lat,
                    gps.lon, gps.lat);
            // Strict < keeps the first segment among equal distances; if every segment is
            // zero-length, close_index stays 0.
            if (dist < minDistGps) {
                minDistGps = dist;
                close_index = i;
            }
        }

        LinkGeoPointGcj startCoordP = CoordinateUtils.transGeoPoint2GCJ(
                link.geoPreLink[close_index]);
        //找到第i条边的起点
        //找到第i条边的终点，确保原始路径上相邻点的次序,获得最近的边
        close_index_end = close_index + 1;
        int tmp_idx = close_index + 2;
        // The end index skips vertices identical to the start vertex, comparing the raw Mercator
        // values, but never passes geoPreLinkCnt - 1. Example: vertices P, P, Q with close_index 0
        // move the end from 1 to 2.
        while (link.geoPreLink[close_index].lon == link.geoPreLink[close_index_end].lon
                && link.geoPreLink[close_index].lat == link.geoPreLink[close_index_end].lat
                && tmp_idx < link.geoPreLinkCnt) {
            close_index_end = tmp_idx;
            tmp_idx++;
        }
        // The == comparisons below work because calaProjCoord returns its endpoint arguments
        // unchanged when it clamps. The result is true only when the nearest segment is the first
        // one and the GPS point is behind its start, or the segment ends at the last vertex and
        // the point is beyond its end.
        LinkGeoPointGcj endCoordP = CoordinateUtils.transGeoPoint2GCJ(
                link.geoPreLink[close_index_end]);
        //计算GPS在最近边上的投影点
        double closeProj[] = CoordinateUtils.calaProjCoord(
                startCoordP.lon, startCoordP.lat,
                endCoordP.lon, endCoordP.lat,
                gps.lon, gps.lat);
        //如果投影点为最近边的起点或终点，则判断为不垂直
        if ((close_index == 0) && (startCoordP.lon == closeProj[0]
                && startCoordP.lat == closeProj[1])
                || ((close_index_end == (link.geoPreLinkCnt - 1))
                && (endCoordP.lon == closeProj[0]) && (endCoordP.lat == closeProj[1])))
            res = true;
        return res;
    }

    public static Point2Link calcPoint2LinkInfo2(LinkBrief link,
                                                 GPSInternalWrapper gps) {
        // Uses the same nearest-segment search, end-vertex skipping and clamping rule as
        // isNotVerticalForLink, and also reports the segment geometry and the projection.
        Point2Link res = new Point2Link();
        float minDist = Float.MAX_VALUE;
        int close_index = 0, close_index_end;
        //得到距离gps点最近的第i条边
        for (int i = 0; i < link.geoPreLink.length - 1; i++) {
            LinkGeoPointGcj firstCoord = CoordinateUtils.transGeoPoint2GCJ(link.geoPreLink[i]);
            LinkGeoPointGcj secondCoord = CoordinateUtils.transGeoPoint2GCJ(link.geoPreLink[i + 1]);
            //连续两个点重复不需要计算
            if (firstCoord.lon == secondCoord.lon
                    && firstCoord.lat == secondCoord.lat)
                continue;
            float dist = (float) CoordinateUtils.computePoint2LinkDist(firstCoord.lon,
                    firstCoord.lat, secondCoord.lon, secondCoord.lat,
                    gps.lon, gps.lat);
            if (dist < minDist) {
                minDist = dist;
                close_index = i;
            }
        }

        LinkGeoPointGcj startCoordP = CoordinateUtils.transGeoPoint2GCJ(
                link.geoPreLink[close_index]);
        //找到第i条边的起点
        //找到第i条边的终点，确保原始路径上相邻点的次序,获得最近的边
        close_index_end = close_index + 1;
        int tmp_idx = close_index + 2;
        while (link.geoPreLink[close_index].lon == link.geoPreLink[close_index_end].lon
                && link.geoPreLink[close_index].lat == link.geoPreLink[close_index_end].lat
                && tmp_idx < link.geoPreLinkCnt) {
            close_index_end = tmp_idx;
            tmp_idx++;
        }
        LinkGeoPointGcj endCoordP = CoordinateUtils.transGeoPoint2GCJ(
                link.geoPreLink[close_index_end]);
        //计算GPS在最近边上的投影点
        double closeProj[] = CoordinateUtils.calaProjCoord(
                startCoordP.lon, startCoordP.lat,
                endCoordP.lon, endCoordP.lat,
                gps.lon, gps.lat);
        // Metres from the segment start to the clamped projection: 0 when the point is behind the
        // start, the full segment length when beyond the end.
        float dist_fraction = (float) CoordinateUtils.calcdistance(
                startCoordP.lon, startCoordP.lat, closeProj[0], closeProj[1]);
        res.notVertical = false;
        //如果投影点为最近边的起点或终点，则判断为不垂直
        if ((close_index == 0) && (startCoordP.lon == closeProj[0]
                && startCoordP.lat == closeProj[1])
                || ((close_index_end == (link.geoPreLinkCnt - 1))
                && (endCoordP.lon == closeProj[0]) && (endCoordP.lat == closeProj[1])))
            res.notVertical = true;
        //way_start of the closest edge
        LinkGeoPointGcj startCoord2P = CoordinateUtils.transGeoPoint2GCJ(
                link.geoPreLink[close_index]);

        //计算GPS在最近边上的投影点，再次确保在同一坐标系下
        LinkGeoPointGcj endCoord2P = CoordinateUtils.transGeoPoint2GCJ(link.geoPreLink[close_index_end]);
        // This projection uses close_index_end as the end, as closeProj above does.
        double closeProj1[] = CoordinateUtils.calaProjCoord(
                startCoord2P.lon, startCoord2P.lat,
                endCoord2P.lon, endCoord2P.lat,
                gps.lon, gps.lat);

        //Observable features
        res.minDistGps = minDist;      //Distance from GPS point to the closest edge (meters)
        res.closeIndex = close_index; //Index of the closest edge/way_node in route path (0 to way_node_count - 1)
        res.closeIndexEnd = close_index_end;
        res.distFraction = dist_fraction; //Distance from the start of the closest edge to the projected point (meters)

        // closeProj1 comes from the same vertices as closeProj, so both agree. Narrowing to float
        // keeps about 7 significant digits, so a longitude near 116 is stored in steps of about
        // 7.6e-6 degree.
        res.closeProjLon = (float) closeProj1[0]; // closeProj lon of the map, obtained from projection
        res.closeProjLat = (float) closeProj1[1]; // closeProj lat of the map, obtained from projection

        res.startCoordPLon = (float) startCoord2P.lon; // Longitude of the start point of the closest edge
        res.startCoordPLat = (float) startCoord2P.lat; // Latitude of the start point of the closest edge

        res.endCoordPLon = (float) endCoord2P.lon; // End point lon coordinate
        res.endCoorRLat = (float) endCoord2P.lat; // End point lat coordinate

        // Bearing of the chosen segment, clockwise from north, or -1 if its ends are within 0.1 m
        // in both axes.
        res.lineDirection = (float) computeLocAngle(startCoord2P.lon, startCoord2P.lat, endCoord2P.lon, endCoord2P.lat);
        // link.distVec must have an entry at close_index, or this throws.
        res.distOfClosedIndex = link.distVec[close_index];
        return res;
    }

    public static WifiMinDistWrapper calcPoint2LinkDist(double x, double y, LinkBrief link) {
        // Scans geoPreLinkCnt - 1 segments, keeps zero-length ones (calaProjCoord turns them into
        // their start point) and measures to the clamped projection. With fewer than two vertices
        // nothing is scanned: dist stays Float.MAX_VALUE and both segment ends stay null.
        WifiMinDistWrapper res = new WifiMinDistWrapper();
        float minDist = Float.MAX_VALUE;
        LinkGeoPointGcj min_start = null;
        LinkGeoPointGcj min_end = null;

        // 枚举每条连续路段
        for (int i = 0; i < link.geoPreLinkCnt - 1; ++i) {
            LinkGeoPointGcj linkgeo_pre = transGeoPoint2GCJ(link.geoPreLink[i]);
            LinkGeoPointGcj linkgeo_post = transGeoPoint2GCJ(link.geoPreLink[i + 1]);
            // 找到路段中离wifi最近的点
            double proj[] = CoordinateUtils.calaProjCoord(
                    linkgeo_pre.lon, linkgeo_pre.lat,
                    linkgeo_post.lon, linkgeo_post.lat,
                    x, y
            );
            // 计算最近点与wifi的距离
            float dist = (float) CoordinateUtils.calcdistance(proj[0], proj[1], x, y);
            // 找到离wifi最近的点
            if (dist < minDist) {
                // Strict < keeps the earliest segment on ties; projLon and projLat are written
                // only here, so they belong to the same segment as min_start and min_end.
                minDist = dist;
                min_start = linkgeo_pre;
                min_end = linkgeo_post;
                res.projLon = (float) proj[0];
                res.projLat = (float) proj[1];
            }
        }
        res.dist = minDist;
        res.startPorj = min_start;
        res.endProj = min_end;
        return res;
    }

    public static float[] calcGPS2LinkFeatures(LocationWithQuality gps, LinkBrief link) {
        //dist2link, bearing_diff2link
        float bearingDiffFlag = 0;
        // With fewer than two vertices the loop does not run and the result is {Float.MAX_VALUE,
        // 0}.
        float minDist = Float.MAX_VALUE;
        for (int i = 0; i < link.geoPreLinkCnt - 1; ++i) {
            LinkGeoPointGcj linkgeo_pre = transGeoPoint2GCJ(link.geoPreLink[i]);
            LinkGeoPointGcj linkgeo_post = transGeoPoint2GCJ(link.geoPreLink[i + 1]);
            float dist = (float) computePoint2LinkDist(
                    linkgeo_pre.lon, linkgeo_pre.lat, linkgeo_post.lon, linkgeo_post.lat,
                    gps.lon, gps.lat);
            float direction = (float) computeLocAngle(linkgeo_pre.lon, linkgeo_pre.lat, linkgeo_post.lon, linkgeo_post.lat);
            // The flag is set if any segment, not only the nearest, runs within 45 degrees of
            // gps.bearing; a bearing of 0 or below never sets it.
            if (gps.bearing > 0 && getAbsDiffAngle(gps.bearing, direction) < 45) bearingDiffFlag = 1;
            if (dist < minDist) minDist = dist;
        }
        return new float[]{minDist, bearingDiffFlag};
    }
    
    public static float[] calcProjExtend(double x1, double y1,double x2,double y2, double x, double y) {

      float extend = 0;
      // extend becomes 1 when the point is behind the start or beyond the end by the same bearing
      // test as calaProjCoord, but the returned foot is not clamped. Endpoints must differ: equal
      // ones make the denominator zero and both coordinates NaN.
      double d1 = CoordinateUtils.computeLocAngle(x1, y1, x, y);
      double d2 = CoordinateUtils.computeLocAngle(x1, y1, x2, y2);
      if(CoordinateUtils.getAbsDiffAngle(d1, d2) > 90)
      	extend = 1;
      double d3 = CoordinateUtils.computeLocAngle(x2, y2, x, y);
      double d4 = CoordinateUtils.computeLocAngle(x2, y2, x1, y1);
      if(CoordinateUtils.getAbsDiffAngle(d3, d4) > 90)
      	extend = 1;
      
    	double retX = (((x1-x2)*x)*(x1-x2)+((y1-y2)*y)*(x1-x2)-(y2*x1-y1*x2)*(y1-y2))
                /((y1-y2)*(y1-y2)+(x1-x2)*(x1-x2));
    	double retY = (((y1-y2)*y)*(y1-y2)+((y1-y2)*x)*(x1-x2)+(y2*x1-y1*x2)*(x1-x2))
            /((y1-y2)*(y1-y2)+(x1-x2)*(x1-x2));      
    	
      return new float[]{(float)retX, (float)retY, extend};
    }

    public static float subAngle(double angle1, double angle2) {

        // Same signed shortest turn as getRelativeDiffAngle, returned as float; equal angles take
        // the else branch and give -0.0. Example: angle1 = 10, angle2 = 30 gives +20.
        int flag = 1;
        double a, b;
        if (angle2 > angle1) {
            a = angle2;
            b = angle1;
        } else {
            a = angle1;
            b = angle2;
            flag = -1;
        }

        double c;
        if (a - b <= b - a + 360) {
            c = a - b;
        } else {
            c = b - a + 360;
            flag = flag * -1;
        }

        return (float) (flag * c);
    }
}

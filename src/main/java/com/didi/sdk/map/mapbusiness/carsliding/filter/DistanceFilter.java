/*
 * Rejects a new coordinate when it lies closer than minDistance, in meters, to the previous one.
 * The distance uses a flat approximation: longitude and latitude differences in radians are scaled
 * by a radius that depends on the start latitude.
 */
package com.didi.sdk.map.mapbusiness.carsliding.filter;

import com.didichuxing.carsliding.model.VectorCoordinate;

/**
 * 过滤器 - 距离
 */
public class DistanceFilter implements VectorCoordinateFilter {

    public static final double DEFAULT_MIN_DISTANCE = 10;

    private double minDistance;

    public DistanceFilter(double minDistance) {
        this.minDistance = minDistance;
    }

    public DistanceFilter() {
        minDistance = DEFAULT_MIN_DISTANCE;
    }

    @Override
    public boolean filter(VectorCoordinate lastVectorCoordinate, VectorCoordinate vectorCoordinate) {
        // Returns true, meaning filtered out, for moves shorter than minDistance; an exact match
        // of minDistance passes.
        return calcdistance(lastVectorCoordinate.getLng(), lastVectorCoordinate.getLat(),
                vectorCoordinate.getLng(), vectorCoordinate.getLat()) < minDistance;
    }

    private static final double pi = Math.PI;

    /**
     * 计算两点之间的距离
     */
    private static double calcdistance(double lon1, double lat1, double lon2, double lat2) {

        double Rc = 6378137;            // 赤道半径
        double Rj = 6356725;            //极半径
        double m_LoRad = lon1 * pi / 180;   //起点经度（弧度）
        double m_LaRad = lat1 * pi / 180;   //起点纬度（弧度）
        double m_LbRad = lon2 * pi / 180;   //终点经度（弧度）
        double m_LbLatRad = lat2 * pi / 180;   //终点纬度（弧度）

        // The radius runs from equatorial at latitude 0 to polar at 90; at 40° it is 6356725 +
        // 21412 × 50 / 90 ≈ 6368621.
        double Ec = Rj + (Rc-Rj)*(90 - lat1)/90;
        double Ed = Math.cos(m_LaRad) * Ec;
        double dx = (m_LbRad - m_LoRad) * Ed;
        double dy = (m_LbLatRad - m_LaRad) * Ec;
        return Math.sqrt(dx * dx + dy * dy);
    }

}

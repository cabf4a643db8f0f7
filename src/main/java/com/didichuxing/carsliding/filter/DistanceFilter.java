/*
 * Decides whether a new coordinate is too close to the previous one: filter measures the distance
 * in metres between the two points and returns true when it is below the configured threshold.
 */
package com.didichuxing.carsliding.filter;

import com.didichuxing.carsliding.model.VectorCoordinate;

public class DistanceFilter implements VectorCoordinateFilter {

    public static final double DEFAULT_MIN_DISTANCE = 10;
    private double minDistance;


    public DistanceFilter(double minDistance) {
        this.minDistance = minDistance;
    }

    public DistanceFilter() {
        this.minDistance = DEFAULT_MIN_DISTANCE;
    }


    @Override
    public boolean filter(VectorCoordinate lastVectorCoordinate, VectorCoordinate vectorCoordinate) {
        double distance = calcdistance(lastVectorCoordinate.getLng(), lastVectorCoordinate.getLat(),
                vectorCoordinate.getLng(), vectorCoordinate.getLat());
        // The comparison is strict. With the default of 10, two points 0.0001° of latitude apart
        // at the equator measure about 11.13 m, so filter returns false.
        return distance < minDistance;
    }

    /**
     * 计算两个坐标之间的距离
     */
    private static double calcdistance(double lon1, double lat1, double lon2, double lat2) {
        double Rc = 6378137;//赤道半径(单位m)
        double Rj = 6356725;//极半径(单位m)
        double r_lat_1 = (lat1 * pi) / 180.0;
        double r_lng_1 = (lon1 * pi) / 180.0;
        double r_lat_2 = (lat2 * pi) / 180.0;
        double r_lng_2 = (lon2 * pi) / 180.0;
        // The Earth radius is interpolated linearly from the first point's latitude: it is Rc at
        // 0°, Rj at 90° and halfway between them at 45°.
        double Ec = Rj + (Rc - Rj) * (90.0 - lat1) / 90.0;
        double Ed = Ec * Math.cos(r_lat_1);
        double dx = (r_lng_2 - r_lng_1) * Ed;
        double dy = (r_lat_2 - r_lat_1) * Ec;
        double distance = Math.sqrt(dx * dx + dy * dy);
        return distance;
    }

    private static final double pi = 3.14159265358979324;
}

package com.didichuxing.carsliding.model;

/**
 * A position of a car: where, its heading in degrees and when, in milliseconds (0 or less when
 * unknown).
 */
public class VectorCoordinate {

    private final double lat;
    private final double lng;
    private final int angle;
    private final long timeStamp;

    public VectorCoordinate(double lat, double lng, int angle, long timeStamp) {
        this.lat = lat;
        this.lng = lng;
        this.angle = angle;
        this.timeStamp = timeStamp;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getAngle() {
        return angle;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}

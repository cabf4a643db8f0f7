/*
 * Final class holding one labelled, timestamped latitude/longitude point in public mutable fields
 * that the constructor sets.
 */
package com.didi.bike.htw.biz.route;

public final class RoutePoint {

    public String label;

    public long timestamp;

    public double latitude;

    public double longitude;

    public RoutePoint(String label, long timestamp, double latitude, double longitude) {
        this.label = label;
        this.timestamp = timestamp;
        this.latitude = latitude;
        this.longitude = longitude;
    }

}

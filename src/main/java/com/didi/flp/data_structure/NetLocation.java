package com.didi.flp.data_structure;

/**
 * A location from the network locating service: where (GCJ-02), when, how accurate in metres and
 * how sure the service is of it (0 to 1).
 */
public class NetLocation {

    private double lat;
    private double lon;
    private long timeStamp;
    private double confidence;
    private double accuracy;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    /** When the location was made, in milliseconds. */
    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public double getConfidence() {
        return confidence;
    }

    public void setConfidence(double confidence) {
        this.confidence = confidence;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    /** Whether the time stamp is set. */
    public boolean tsIsValid() {
        return timeStamp > 0;
    }
}

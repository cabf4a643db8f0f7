package com.quavinex.blackhorse.data.location;

/**
 * A point that a page marks on the map: its coordinate and the label (tag) its marker carries.
 */
public class LocationInfo {
    public double latitude;
    public double longitude;
    public String label;

    public LocationInfo(double latitude, double longitude, String label) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.label = label;
    }
}

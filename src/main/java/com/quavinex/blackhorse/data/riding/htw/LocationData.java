package com.quavinex.blackhorse.data.riding.htw;

import java.io.Serializable;

/**
 * One location fix of a ride, sent in ReportData.locations.
 */
public class LocationData implements Serializable
{
    public double lng;
    public double lat;
    /** When the fix was taken, in milliseconds. */
    public long time;

    public LocationData(double lng, double lat, long time) {
        this.lng = lng;
        this.lat = lat;
        this.time = time;
    }
}

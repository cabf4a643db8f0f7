package com.didi.ride.biz.data.lock;

import java.io.Serializable;

/**
 * Position that the lock reports, with the kind of fix it came from.
 */
public class RideLockLatLng implements Serializable {

    public double latitude;
    public double longitude;
    public int locationType;

    public RideLockLatLng(double latitude, double longitude, int locationType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationType = locationType;
    }

    /**
     * 0,0 is what a lock without a fix reports.
     */
    public boolean hasCoordinate() {
        return latitude != 0 || longitude != 0;
    }

    public boolean isValid() {
        return hasCoordinate() && latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180;
    }
}

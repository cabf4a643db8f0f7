/*
 * Wraps a LocationListener so callers can start, stop or refresh location without a null check.
 * start and stop pass true or false to onStateChanged, and refresh calls release; with a null
 * listener every call does nothing.
 */
package com.quavinex.blackhorse.baseservice.impl.map.location.marker;

import com.quavinex.blackhorse.baseservice.map.location.LocationListener;

public class LocationControlProxy {

    private LocationListener locationCallback;

    public static LocationControlProxy create(LocationListener rideMapLocationCallback) {

        return new LocationControlProxy(rideMapLocationCallback);
    }

    private LocationControlProxy(LocationListener rideMapLocationCallback) {

        locationCallback = rideMapLocationCallback;
    }

    public void start() {
        if (locationCallback != null) {
            locationCallback.onStateChanged(true);
        }
    }

    public void refresh(){
        if (locationCallback != null) {
            locationCallback.release();
        }
    }
    public void stop() {
        if (locationCallback != null) {
            locationCallback.onStateChanged(false);
        }
    }
}

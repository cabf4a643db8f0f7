/*
 * Lazily made, process-wide wrapper around the LocationManager singleton that hands the last
 * location, requests and removals of LocationUpdateListener callers straight on.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

/**
 * {@link LocationManager} under the name that some callers give it.
 */
public final class LocationClient {

    private static volatile LocationClient sInstance;

    private final LocationManager manager;

    private LocationClient(LocationManager manager) {
        this.manager = manager;
    }

    /** Null for a null context, as {@link LocationManager#getInstance(Context)}. */
    public static LocationClient getInstance(Context context) {
        // The manager is fetched before the lock, so a null context returns null without building
        // anything; the second check inside the lock keeps two racing threads from making two
        // clients, and both would wrap the same manager singleton anyway.
        if (sInstance == null) {
            LocationManager manager = LocationManager.getInstance(context);
            if (manager == null) {
                return null;
            }
            synchronized (LocationClient.class) {
                if (sInstance == null) {
                    sInstance = new LocationClient(manager);
                }
            }
        }
        return sInstance;
    }

    public DIDILocation getLastKnownLocation() {
        return manager.getLastKnownLocation();
    }

    public int requestLocationUpdateOnce(LocationUpdateListener listener, String business) {
        return manager.requestLocationUpdateOnce(listener, business);
    }

    public int requestLocationUpdates(LocationUpdateListener listener, DIDILocationUpdateOption option) {
        return manager.requestLocationUpdates(listener, option);
    }

    public int removeLocationUpdates(LocationUpdateListener listener) {
        return manager.removeLocationUpdates(listener);
    }
}

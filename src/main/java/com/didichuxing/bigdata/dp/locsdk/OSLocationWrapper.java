package com.didichuxing.bigdata.dp.locsdk;

import android.location.Location;

/** A location from the system's providers, with the wall-clock time it was received. */
public class OSLocationWrapper {

    private final Location mLocation;
    private final long mTimestamp;

    public OSLocationWrapper(Location location, long timestamp) {
        mLocation = location;
        mTimestamp = timestamp;
    }

    public Location getLocation() {
        return mLocation;
    }

    /** When the location was received, in ms since 1970. */
    public long getTimestamp() {
        return mTimestamp;
    }
}

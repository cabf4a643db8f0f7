/*
 * Shifts the fix time of an Android Location or a DIDILocation, in place, by the offset
 * TimeServiceManager reports; null locations are left alone. Calling either twice on one location
 * adds the offset twice.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.location.Location;

import com.didichuxing.bigdata.dp.locsdk.ntp.TimeServiceManager;

/** Moves the times of the locations by the network time offset. */
public final class LocNTPHelper {

    private LocNTPHelper() {
    }

    public static void adjustTime(Location location) {
        if (location != null) {
            location.setTime(location.getTime() + TimeServiceManager.getInstance().getOffset());
        }
    }

    public static void correctTime(DIDILocation location) {
        if (location != null) {
            location.setTime(location.getTime() + TimeServiceManager.getInstance().getOffset());
        }
    }
}

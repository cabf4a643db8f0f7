/*
 * Reads source tags from a Location's extras to tell whether a fix came from Bluetooth.
 */
package com.didi.flp.v2;

import android.location.Location;
import android.os.Bundle;

public class LocUtils {

    public static boolean isBluetoothLocation(Location location) {

        if (null == location || null == location.getExtras()) {
            return false;

        }

        int gpsSource = location.getExtras().getInt("didi_gps_source", 0);
        // Source values 11 and 12 count as Bluetooth. A missing key reads as 0.
        return 11 == gpsSource
                || 12 == gpsSource;
    }

    public static int getGpsSource(Location location) {
        // Unlike the other helpers, this one checks only the extras, not the location itself.
        if (null == location.getExtras()) {
            return 0;
        }

        return location.getExtras().getInt("didi_gps_source",
                0);
    }

    public static int getBluetoothLocationSource(Location location) {

        if (null == location) {
            return -1;
        }
        Bundle extras = location.getExtras();
        if (null == extras) {
            return -1;
        }

        // Returns -1 when the location, its extras or the key is missing.
        return extras.getByte("didi_bt_loc_source", (byte) (-1));
    }
}

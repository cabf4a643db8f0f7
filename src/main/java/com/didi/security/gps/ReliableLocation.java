/*
 * Holds a location's provider, coordinates and accuracy, parsed from Location.toString() with a
 * fallback to the Location getters when a number fails to parse; unset fields stay zero and
 * "NULL".
 */
package com.didi.security.gps;

import android.location.Location;

public class ReliableLocation {
    public double latitude = 0.0;
    public double longitude = 0.0;
    public float accuracy = 0.0f;
    public String provider = "NULL";

    public ReliableLocation(Location location) {
        try {
            parseLocation(location.toString());
        } catch (NumberFormatException e) {
            provider = location.getProvider();
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            accuracy = location.getAccuracy();
        }
    }

    private void parseLocation(String locationStr) {
        // For text like "Location[gps 1.5,2.5 hAcc=3.0 et=...]" this yields provider "gps",
        // latitude 1.5, longitude 2.5 and accuracy 3.0, each cut at the next space, comma, or
        // space after "=".
        String tmp = locationStr.substring(locationStr.indexOf("[")+1);
        provider = tmp.substring(0, tmp.indexOf(" "));

        tmp = tmp.substring(tmp.indexOf(" ")+1);
        latitude = Double.parseDouble(tmp.substring(0, tmp.indexOf(",")));

        tmp = tmp.substring(tmp.indexOf(",")+1);
        longitude = Double.parseDouble(tmp.substring(0, tmp.indexOf(" ")));

        tmp = tmp.substring(tmp.indexOf("=")+1);
        accuracy = Float.parseFloat(tmp.substring(0, tmp.indexOf(" ")));
    }

    @Override
    public String toString() {
        return String.format("%s[%f, %f acc=%f]", provider, latitude, longitude, accuracy);
    }
}

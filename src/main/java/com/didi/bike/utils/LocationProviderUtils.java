/*
 * Reports whether the GPS or network location provider is enabled, without looking at the system
 * location mode setting.
 */
package com.didi.bike.utils;

import android.content.Context;
import android.location.LocationManager;

public class LocationProviderUtils {

    public static boolean isLocationProviderEnabled(Context context){
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }
}

// Stand-in for the Tencent navigation SDK's class of this name (the SDK is not served by any registry): a
// plain holder that keeps what the code sets so it can be read back; it navigates nothing.
package com.tencent.tencentmap.navisdk.navigation.internal;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.Calendar;

/**
 * Tells whether it is night at the car's place. The SDK's sunrise tables are not here: night is
 * from 19:00 to 6:00 local time.
 */
public class DayNightHelper {
    private static LatLng location;

    public static void setLocation(LatLng latLng) {
        location = latLng;
    }

    public static LatLng getLocation() {
        return location;
    }

    public static boolean isNight() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 19 || hour < 6;
    }
}

/*
 * Turns the cached location from the location service into a LatLng, and returns null when it
 * cannot be used.
 */
package com.didi.ride.util;

import android.content.Context;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.common.map.model.LatLng;

public class LatLngUtil {

    public static LatLng getLocation(Context context) {
        LatLng currLatLng = null;

        LocationInfo locInfo = AmmoxBizService.getLocService().getCacheLocationInfo();
        double currLatitude = locInfo.lat;
        double currLongitude = locInfo.lng;

        // The context only gates the result: null is returned for a null context or when latitude
        // or longitude is not above zero.
        if (context != null && currLatitude > 0 && currLongitude > 0) {
            currLatLng = new LatLng(currLatitude, currLongitude);
        }

        return currLatLng;
    }

}

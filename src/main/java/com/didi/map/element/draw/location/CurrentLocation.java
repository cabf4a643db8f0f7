/*
 * Reads the location helper's latest fix and turns it into a map LatLng, or returns null when
 * there is no fix.
 */
package com.didi.map.element.draw.location;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.loc.business.LocationHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

/**
 * 获取当前定位位置模块
 */
public class CurrentLocation {

    /**
     * 获取当前定位位置，无定位时返回null
     */
    public static LatLng getCurrentLatLng(Context context) {
        LatLng currentLatLng = null;
        DIDILocation currentLocation = LocationHelper.getInstance(context).getLocation();
        if (null != currentLocation) {
            // Only latitude and longitude are carried over; the other fields of the fix are
            // dropped.
            currentLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        }
        return currentLatLng;
    }
}

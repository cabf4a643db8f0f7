/*
 * Converts the last known fix from the location manager singleton into a map LatLng, keeping only
 * latitude and longitude, and returns null when there is no fix.
 */
package com.didi.map.flow.utils;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

public class LatlngUtil {

    public static LatLng getLastLatLng(Context context) {
        DIDILocation loc = DIDILocationManager.getInstance(context).getLastKnownLocation();
        if (loc == null) {
            return null;
        }
        return new LatLng(loc.getLatitude(), loc.getLongitude());
    }

}

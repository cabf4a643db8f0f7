// Replacement for the maker's class of this name (its package holds no file of this program),
// written from its callers.
package com.didi.map.element.draw.utils;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

/**
 * Helpers of the map elements drawn around the user.
 */
public final class MapElementDrawUtils {

    private MapElementDrawUtils() {
    }

    /** Where the user was last located; null when no location is known yet. */
    public static LatLng getLastLocationLatLng(Context context) {
        DIDILocationManager manager = DIDILocationManager.getInstance(context);
        DIDILocation location = manager == null ? null : manager.getLastKnownLocation();
        if (location == null || !location.isEffective()) {
            return null;
        }
        return new LatLng(location.getLatitude(), location.getLongitude());
    }
}

// Replacement for the maker's class of this name (its package holds no file of this program),
// written from its callers.
package com.didi.common.navigation.adapter.tencentadapter.converter;

import com.didi.common.navigation.data.GpsLocation;

/**
 * Turns the vendor-neutral navigation types into the Tencent navigation SDK's.
 */
public final class TencentNavConverter {

    private TencentNavConverter() {
    }

    /** The same fix as the Tencent SDK's GpsLocation; null for null. */
    public static com.tencent.tencentmap.navisdk.navigation.GpsLocation convertLocation(GpsLocation location) {
        if (location == null) {
            return null;
        }
        com.tencent.tencentmap.navisdk.navigation.GpsLocation tencent = new com.tencent.tencentmap.navisdk.navigation.GpsLocation();
        tencent.latitude = location.latitude;
        tencent.longitude = location.longitude;
        tencent.accuracy = location.accuracy;
        tencent.direction = location.direction;
        tencent.velocity = location.velocity;
        tencent.time = location.time;
        tencent.provider = location.provider;
        return tencent;
    }
}

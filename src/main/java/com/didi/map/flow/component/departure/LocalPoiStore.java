/*
 * Keeps a city id and location in static fields that updateLocalPoi replaces only for valid input
 * within range.
 */
package com.didi.map.flow.component.departure;

import com.didi.common.map.model.LatLng;
import com.didi.map.flow.utils.MapUtil;

public class LocalPoiStore {
    public static int cityId = -1;
    public static LatLng cityLoc = null;
    private static final double AVALITABLE_DISTANCE = 300.0;

    public static void updateLocalPoi(int city_id, LatLng city_loc, LatLng lastLoc) {
        if (city_loc == null || city_id <= 0 || lastLoc == null) {
            return;
        }
        // The new location is accepted only when it is under 300 from city_loc by
        // MapUtil.getLocDistance. A distance of 120 is stored, while 450 leaves the old values.
        if (MapUtil.getLocDistance(city_loc, lastLoc) < AVALITABLE_DISTANCE) {// 距离太大不使用
            // The cached location becomes lastLoc, not city_loc.
            cityLoc = lastLoc;
            cityId = city_id;
        }
    }

}

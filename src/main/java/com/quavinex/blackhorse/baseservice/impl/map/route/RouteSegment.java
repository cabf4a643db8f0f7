/*
 * One route with its distance, duration and a coordinate polyline, decoded lazily into map points
 * and cached.
 */
package com.quavinex.blackhorse.baseservice.impl.map.route;

import com.didi.common.map.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RouteSegment {
    @SerializedName("distance")
    public double distance;
    @SerializedName("polyline")
    public Double[] polyline;
    @SerializedName("duration")
    public double duration;
    public List<LatLng> points;

    public List<LatLng> getPoints() {
        // Cached points are returned first; straight-line routes built elsewhere set this field
        // directly, so their empty polyline is never read.
        if (points != null) {
            return points;
        }
        if (polyline == null || polyline.length == 0) {
            return null;
        }
        List<LatLng> result = new ArrayList<>();
        // polyline 为差分压缩坐标，从第三个值起依次还原
        for (int i = 2; i < polyline.length; i++) {
            // Each value from index 2 onward becomes the value two places before it plus the
            // stored delta divided by one million, working in place: [39.9, 116.3, 1000, -2000]
            // becomes [39.9, 116.3, 39.901, 116.298].
            polyline[i] = polyline[i - 2] + polyline[i] / 1000000;
        }
        for (int i = 0; i < polyline.length; i += 2) {
            result.add(new LatLng(polyline[i], polyline[i + 1]));
        }
        // Caching matters because the array now holds absolute values, and decoding it a second
        // time would add the deltas again.
        points = result;
        return result;
    }
}

/*
 * Gson model of one walking route: distance, duration and a compressed coordinate array that
 * getPath expands into LatLng points.
 */
package com.didi.bike.ebike.biz.walknavi;

import com.didi.common.map.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WalkRoute {
    @SerializedName("distance")
    public double distance;

    @SerializedName("duration")
    public double duration;

    @SerializedName("polyline")
    public Double[] polyline;

    public List<LatLng> path;

    /**
     * Decoding rewrites polyline in place, so the result must not be decoded twice; path is
     * cached after the first decode.
     */
    public List<LatLng> getPath() {
        if (path != null) {
            return path;
        }
        if (polyline == null || polyline.length == 0) {
            return null;
        }
        List<LatLng> pointList = new ArrayList<>();
        // Each value after the first pair is a delta in millionths, added to the decoded value two
        // places back, so latitudes and longitudes accumulate separately: [39.9, 116.3, 1000,
        // -500] becomes [39.9, 116.3, 39.901, 116.2995].
        for (int i = 2; i < polyline.length; i++) {
            // 坐标解压：按前一组坐标加上差值还原
            polyline[i] = polyline[i - 2] + polyline[i] / 1000000;
        }
        for (int i = 0; i < polyline.length; i = i + 2) {
            pointList.add(new LatLng(polyline[i], polyline[i+1]));
        }
        path = pointList;
        return pointList;
    }
}

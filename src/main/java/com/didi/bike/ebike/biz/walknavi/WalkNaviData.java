/*
 * Holds one planned walking route as filled by Gson. On its first call, getLatLngs turns the
 * delta-encoded polyline array into map points and caches the list, so later calls skip decoding.
 */
package com.didi.bike.ebike.biz.walknavi;

import com.didi.common.map.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行导航路径规划详情数据
 */
public class WalkNaviData {

    @SerializedName("distance")
    public double distance; // 路径全长，单位米

    @SerializedName("duration")
    public double duration; // 路径预估时间

    @SerializedName("polyline")
    public Double[] polyline; // 路线路径信息

    public List<LatLng> latLngs; // 路线路径信息，解析获取

    /**
     * 解析路径线上的点
     */
    public List<LatLng> getLatLngs() {
        // Returns the cached list once it has been decoded, because the decoding overwrites
        // polyline in place.
        if (this.latLngs != null) {
            return this.latLngs;
        }

        // Returns null, not an empty list, when there are no numbers; the null is not cached, so
        // each call checks again.
        if (this.polyline == null || this.polyline.length == 0) {
            return null;
        }

        List<LatLng> latLngs = new ArrayList<>();

        // 解析路线点坐标
        // polyline中前2个数字表示新坐标点的经纬度，后续数字表示相对于前一个点的坐标增量
        for (int i = 2; i < polyline.length; i++) {
            // Each value from index 2 on becomes the value two places earlier plus itself divided
            // by 1E6, so latitudes and longitudes accumulate separately: [39.9, 116.3, 1000, -500]
            // becomes [39.9, 116.3, 39.901, 116.2995].
            polyline[i] = polyline[i - 2] + polyline[i] / 1E6;
        }

        // Expects an even length; pairs are read as latitude, then longitude.
        for (int i = 0; i < this.polyline.length; i += 2) {
            LatLng loc = new LatLng(polyline[i], polyline[i + 1]);
            latLngs.add(loc);
        }
        this.latLngs = latLngs;
        return latLngs;
    }
}

/*
 * Holds a route's distance, duration and decoded points, plus a flag telling whether the route
 * request succeeded.
 */
package com.didi.bike.ebike.biz.walknavi;

import com.didi.common.map.model.LatLng;

import java.util.List;

public class WalkNaviModel {

    public double distance; // 路径全长，单位米

    public double duration; // 路径预估时间

    public List<LatLng> latLngs; // 路线路径信息，解析获取

    public boolean isSuccess;
}

/*
 * Route result posted to observers; success is true only for a web-service route.
 */
package com.didi.bike.ebike.biz.walknavi;

import com.didi.common.map.model.LatLng;

import java.util.List;

public class WalkNaviState {
    public boolean success;
    // distance单位是米
    public double distance;
    public double duration;
    public List<LatLng> path;
}

/*
 * Straight-line estimate of a walk: distance, duration text in minutes, two-point path.
 */
package com.didi.bike.ebike.biz.walknavi;

import com.didi.common.map.model.LatLng;

import java.util.List;

public class WalkNaviFallbackRoute {
    // distance单位是米
    public double distance;
    public String duration;
    public List<LatLng> path;
}
